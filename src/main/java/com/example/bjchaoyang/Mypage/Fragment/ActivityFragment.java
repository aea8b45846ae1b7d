/*
 * Lists the current user's collected activities. It fetches them page by page from the
 * collect-list endpoint with targetType 2 and shows them in a single-column grid. Pull-to-refresh
 * and load-more both set flag and currentpage and then call MyActivity; its asynchronous callback
 * reads those fields when the response arrives and decides whether to replace or append to load.
 * Each non-empty response also re-registers the item click handler, which turns a row into an
 * HDDetailsActivity launch with a page URL.
 */
package com.example.bjchaoyang.Mypage.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.bjchaoyang.Adapter.RecyclerViewActivityAdapter;
import com.example.bjchaoyang.Adapter.RecyclerViewAdapterDT;
import com.example.bjchaoyang.Fragment.HDDetailsActivity;
import com.example.bjchaoyang.GsonBean.ActivityGson;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.common.GsonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends Fragment {

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Rows shown by the adapter: cleared and refilled on a refresh, appended to on load-more, and
     * read by position in the click handler.
     */
    private List<ActivityGson.DataBean> load;
    private RecyclerViewActivityAdapter recyclerViewActivityAdapter;
    /**
     * Page number sent as pageNum, starting at 1; load-more raises it before the request and
     * onError lowers it again.
     */
    private int currentpage = 1;
    /**
     * Tells the next response what to do: 0 replaces the list, 1 appends to it. The refresh and
     * load-more listeners set it before each request.
     */
    private int flag = 0;
    private int pageSize=20;
    private RecyclerView recyclerView_collect;
    private ImageView img_no_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message2, container, false);
        initView(view);
        // The fields start at page 1 and flag 0, so this first response replaces the still empty
        // list.
        MyActivity(currentpage);
        return view;
    }

    private void initView(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        img_no_data = (ImageView) view.findViewById(R.id.img_no_data);
        recyclerView_collect = (RecyclerView) view.findViewById(R.id.recyclerView_collect);
        // One span in vertical orientation lays the rows out as a single column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView_collect.setLayoutManager(staggeredGridLayoutManager);
        load = new ArrayList<>();
        // The adapter is given load itself; later changes to it are announced with
        // notifyDataSetChanged or notifyItemRangeInserted.
        recyclerViewActivityAdapter = new RecyclerViewActivityAdapter(load,getContext());
        recyclerView_collect.setAdapter(recyclerViewActivityAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                flag = 0;
                currentpage = 1;
                MyActivity(currentpage);
                // The request is asynchronous, so the indicator ends right after it is sent, not
                // when the response arrives.
                refreshlayout.finishRefresh();//传入false表示刷新失败
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag = 1;
                // Raised before the call so the request asks for the next page; onError undoes
                // this if the request fails.
                currentpage++;

                MyActivity(currentpage);
                refreshlayout.finishLoadmore();//传入false表示加载失败
            }
        });
    }

    private void MyActivity(int page) {
        // The collected-messages list uses the same endpoint; here targetType 2 selects this
        // list's items.
        String url = Urls.APP_BASE_HOST + Urls.USER_COLLECT_LIST;
        OkHttpUtils.get().url(url)
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("targetType", "2")
                .addParams("pageNum", page + "")
                .addParams("pageSize", pageSize + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed load-more asks for the same page again next time.
                if (flag == 1) {
                    currentpage--;
                }
                // getContext returns null once the fragment is detached, so the toast is shown
                // only while the fragment is still added.
                if (isAdded()) {
                    Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response) {
                // A null parse result fails the first check below and is handled like an empty
                // page.
                ActivityGson activityGson = GsonUtils.parseJSON(response, ActivityGson.class);
                // Only a code of 200 with a non-empty data list adds to what is shown.
                if (activityGson != null && activityGson.getCode() == 200
                        && activityGson.getData() != null
                        && activityGson.getData().size() > 0) {
                        img_no_data.setVisibility(View.GONE);
                        recyclerView_collect.setVisibility(View.VISIBLE);
                        if (flag==0){
                            load.clear();
                            load.addAll(activityGson.getData());
                            recyclerViewActivityAdapter.notifyDataSetChanged();
                        }else {
                            // Sizes before and after the append; twenty loaded plus twenty new
                            // gives 20 and 40, and rows 20 to 39 are inserted.
                            int start = load.size();
                            load.addAll(activityGson.getData());
                            int end = load.size();
                            recyclerViewActivityAdapter.notifyItemRangeInserted(start,end-start);}
                        UrlParams.getToken();
                        // Read once per response and put into every detail URL that the click
                        // handler builds.
                        String deviceType = UrlParams.getDeviceType();
                        UrlParams.getDeviceId();
                        // Set again after each non-empty response; it looks up load when the row
                        // is tapped, so the position is read against the current list.
                        recyclerViewActivityAdapter.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem()
                        {
                            @Override
                            public void OnClickListion(View view, int position) {
                                Intent intent = new Intent(getContext(), HDDetailsActivity.class);
                                String url = null;
                                // Types 2, 3 and 4 each pick a different page and pass the item id
                                // as targetId; for example, type 3 with id 15 gives H5_BASE_HOST +
                                // /noticeDetail.html?targetId=15&deviceType=... Any other type
                                // leaves url null and sets no hd_name.
                                if (load.get(position).getActivityType() == 2) {
                                    url = Urls.H5_BASE_HOST + "/enrollDetail.html" +
                                            "?targetId="+load.get(position).getId()+
                                            "&deviceType="+ deviceType;
                                    intent.putExtra("hd_name", "活动报名");
                                } else if (load.get(position).getActivityType() == 3) {
                                    url = Urls.H5_BASE_HOST + "/noticeDetail.html" +
                                            "?targetId="+load.get(position).getId()+
                                            "&deviceType="+ deviceType;
                                    intent.putExtra("hd_name", "活动通知");
                                } else if (load.get(position).getActivityType() == 4) {
                                    url = Urls.H5_BASE_HOST + "/toupiao.html" +
                                            "?targetId="+load.get(position).getId()+
                                            "&deviceType="+ deviceType;
                                    intent.putExtra("hd_name", "活动投票");
                                }
                                intent.putExtra("hd_web", url);
                                // The id is sent on its own as well as inside the URL.
                                intent.putExtra("hd_id",load.get(position).getId());
                                startActivity(intent);
                            }

                        });
                } else {
                    // A refresh that finds nothing collected any more empties the list.
                    if (flag == 0 && activityGson != null && activityGson.getCode() == 200) {
                        load.clear();
                        recyclerViewActivityAdapter.notifyDataSetChanged();
                    }
                    // After a failed or empty load-more, the rows already shown stay, and the
                    // placeholder appears only when nothing is left, such as after a first load
                    // with no data. An empty page does not lower currentpage; only onError does
                    // that.
                    if (load.isEmpty()) {
                        img_no_data.setVisibility(View.VISIBLE);
                        recyclerView_collect.setVisibility(View.GONE);
                    }

                }

            }
        });
    }
}
