/*
 * Lists the current user's collected news items, twenty per page, in a vertical linear list, using
 * the same collect-list endpoint with targetType 1. A refresh sets flag 0 and page 1, and a
 * load-more sets flag 1 and the next page; both then call MyCollect. Its asynchronous callback
 * reads those fields to choose between replacing and appending to load. Each non-empty response
 * re-registers the item click handler, which builds a detail URL from the row's newsType and
 * starts DetailsActivity with the row's id, first image, time and title.
 */
package com.example.bjchaoyang.Mypage.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.bjchaoyang.Adapter.RecyclerViewAdapterDT;
import com.example.bjchaoyang.Adapter.news.MessageListAdapter;
import com.example.bjchaoyang.Fragment.DetailsActivity;
import com.example.bjchaoyang.GsonBean.MessageListGson;
import com.example.bjchaoyang.GsonBean.tools.SpUtils;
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

public class CollectMessageFragment extends Fragment {

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Backing rows for messageListAdapter; the click handler indexes into this list by adapter
     * position.
     */
    private List<MessageListGson.DataBean> load;
    private MessageListAdapter messageListAdapter;
    private int pageSize = 20;
    /**
     * Page number sent as pageNum, starting at 1; a failed load-more lowers it back.
     */
    private int currentpage = 1;
    /**
     * Chooses what the next response does: 0 replaces load, 1 appends to it.
     */
    private int flag = 0;
    private RecyclerView recyclerView_collect;
    private ImageView img_no_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message2, container, false);
        initView(view);
        // The first request uses the field defaults, page 1 and flag 0, so it replaces the empty
        // list.
        MyCollect(currentpage);
        return view;
    }

    private void initView(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView_collect = (RecyclerView) view.findViewById(R.id.recyclerView_collect);
        img_no_data = (ImageView) view.findViewById(R.id.img_no_data);
        recyclerView_collect.setLayoutManager(new LinearLayoutManager(getActivity()));
        load = new ArrayList<>();
        // The adapter receives load; the callback changes load and then tells the adapter which
        // rows changed.
        messageListAdapter = new MessageListAdapter(load, getContext());
        recyclerView_collect.setAdapter(messageListAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                flag = 0;
                currentpage = 1;
                MyCollect(currentpage);
                // Called right after the asynchronous request is queued, so the spinner stops
                // before any data comes back.
                refreshlayout.finishRefresh();//传入false表示刷新失败
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag = 1;
                // The page is raised before the request is sent, and onError decrements it if that
                // request fails.
                currentpage++;
                MyCollect(currentpage);
                refreshlayout.finishLoadmore();//传入false表示加载失败
            }
        });
    }

    private void MyCollect(int page) {
        // This fragment takes the token from SpUtils, while ActivityFragment reads it from
        // UrlParams.
        String accessToken = SpUtils.getInsentce().getToken();
        // ActivityFragment sends targetType 2 to this same URL; targetType 1 below selects this
        // list's items.
        String url = Urls.APP_BASE_HOST + Urls.USER_COLLECT_LIST;
        OkHttpUtils.get().url(url)
                .addHeader("accessToken", accessToken)
                .addParams("targetType", "1")
                .addParams("pageNum", page + "")
                .addParams("pageSize", pageSize + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed load-more asks for the same page again next time.
                if (flag == 1) {
                    currentpage--;
                }
                // getContext is null after the fragment detaches, so the toast needs the fragment
                // to still be added.
                if (isAdded()) {
                    Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response) {
                // A null result from parsing fails the first check below and takes the empty-page
                // branch.
                MessageListGson messageListGson = GsonUtils.parseJSON(response, MessageListGson.class);
                // The list grows only for code 200 with a non-empty data list.
                if (messageListGson != null && messageListGson.getCode() == 200
                        && messageListGson.getData() != null
                        && messageListGson.getData().size() > 0) {
                    img_no_data.setVisibility(View.GONE);
                    recyclerView_collect.setVisibility(View.VISIBLE);
                    if (flag == 0) {
                        load.clear();
                        load.addAll(messageListGson.getData());
                        messageListAdapter.notifyDataSetChanged();
                    } else {
                        // Sizes before and after the append; forty loaded plus twenty new gives 40
                        // and 60, and rows 40 to 59 are inserted.
                        int start = load.size();
                        load.addAll(messageListGson.getData());
                        int end = load.size();
                        messageListAdapter.notifyItemRangeInserted(start, end - start);
                    }
                    // Replaced on each non-empty response; the row is looked up in load at tap
                    // time.
                    messageListAdapter.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
                        @Override
                        public void OnClickListion(View view, int position) {
                            Intent intent = new Intent(getContext(), DetailsActivity.class);
                            String id = load.get(position).getId();
                            // newsType 1 opens the zixunDetail page and 2 opens the tujswiper page
                            // at index 0; for example, id 7 with type 2 gives H5_BASE_HOST +
                            // /tujswiper.html?targetId=7&deviceType=...&newsType=2&currentIndex=0.
                            // Any other type sets no details extra, but the remaining extras are
                            // still added.
                            switch (load.get(position).getNewsType()) {
                                case 1://文字新闻
                                    intent.putExtra("details", Urls.H5_BASE_HOST + "/zixunDetail" + ".html" +
                                            "?targetId=" + id +
                                            "&deviceType=" + UrlParams.getDeviceType());
                                    break;
                                case 2://图集
                                    intent.putExtra("details", Urls.H5_BASE_HOST + "/tujswiper.html" +
                                            "?targetId=" + id +
                                            "&deviceType=" + UrlParams.getDeviceType() +
                                            "&newsType=" + 2 +
                                            "&currentIndex=" + 0);
                                    break;
                                default:
                                    break;
                            }
                            intent.putExtra("message_id", id);
                            // Only the first image's URL is sent, and only when the list exists
                            // and is non-empty, so rows without images pass no message_img.
                            if ((load.get(position).getImgList() != null) && (!load.get(position).getImgList().isEmpty())) {
                                intent.putExtra("message_img", load.get(position).getImgList().get(0).getUrl());
                            }
                            intent.putExtra("messge_time", load.get(position).getNewsTime());
                            intent.putExtra("message_title", load.get(position).getTitle());
                            startActivity(intent);
                        }
                    });
                } else {
                    // A refresh that finds nothing collected any more empties the list.
                    if (flag == 0 && messageListGson != null && messageListGson.getCode() == 200) {
                        load.clear();
                        messageListAdapter.notifyDataSetChanged();
                    }
                    // A load-more that fails or returns nothing keeps the rows already shown, and
                    // the placeholder appears only when load is empty, such as after a first load
                    // with no data. An empty page leaves currentpage raised; only onError lowers
                    // it.
                    if (load.isEmpty()) {
                        img_no_data.setVisibility(View.VISIBLE);
                        recyclerView_collect.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
