/*
 * Shows a paged list of activities fetched from the server, plus a header that offers either a
 * login entry or the user's avatar. Pull-to-refresh resets to page 1 and replaces the list, while
 * pull-up raises the page and appends to it. Both listeners write the shared fields flag and
 * currentpage before calling initData. initData copies those fields, sends the request, and in its
 * callback fills the one list given to the adapter. Tapping a row opens HDDetailsActivity with a
 * web page chosen by the activity's type, and onResume re-reads the token so the header follows
 * logins made in other screens.
 */
package com.example.bjchaoyang.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.Adapter.RecyclerViewActivityAdapter;
import com.example.bjchaoyang.Adapter.RecyclerViewAdapterDT;
import com.example.bjchaoyang.GsonBean.ActivityGson;
import com.example.bjchaoyang.GsonBean.tools.SpUtils;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.LoginaActivity;
import com.example.bjchaoyang.Mypage.MyPageActivity;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.SearchActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动页面：
 */
public class ActivityMenuFragment extends Fragment implements View.OnClickListener {

    private ImageView changyang;
    private RecyclerView mRecyclerView_activity;
    private RecyclerViewActivityAdapter recyclerViewActivityAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Number of the last page requested, starting at 1; load-more raises it before the request and
     * a failed load-more lowers it again.
     */
    private int currentpage = 1;
    private LinearLayout service_login;
    private ImageView service_img_login;
    private String deviceType;
    /**
     * Backing list for the adapter; responses clear and refill this same instance rather than
     * assigning a new list, then notify the adapter.
     */
    private List<ActivityGson.DataBean> load;
    /**
     * 0 means the next response replaces the list (first load or refresh), 1 means it is appended
     * (load-more).
     */
    private int flag = 0;
    private int pageSize=10;
    private TextView text;
    private ImageView img_my;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData uses img_my and fills the list and
        // adapter that initView creates.
        View inflate = inflater.inflate(R.layout.activity_menu_fragment, container, false);
        initView(inflate);
        initData(currentpage);
        return inflate;
    }

    private void initView(View inflate) {
        //登录
        service_login = inflate.findViewById(R.id.service_login);
        service_login.setOnClickListener(this);
        service_img_login = inflate.findViewById(R.id.service_img_login);
        service_img_login.setOnClickListener(this);
        //个人界面
        img_my = inflate.findViewById(R.id.img_My);
        mRecyclerView_activity = (RecyclerView) inflate.findViewById(R.id.mRecyclerView_activity);
        // A staggered grid with one span behaves as a plain single-column vertical list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView_activity.setLayoutManager(staggeredGridLayoutManager);
        //全区搜索
        changyang = inflate.findViewById(R.id.changyang);
        changyang.setOnClickListener(this);
        text = inflate.findViewById(R.id.text);
        text.setOnClickListener(this);
        //SmartRefreshLayout
        mRefreshLayout = inflate.findViewById(R.id.refreshLayout);
        // Kept for the detail page URLs built when a row is tapped; the requests themselves read
        // the device type afresh.
        deviceType = UrlParams.getDeviceType();
        load = new ArrayList<>();
        recyclerViewActivityAdapter = new RecyclerViewActivityAdapter(load, getContext());
        mRecyclerView_activity.setAdapter(recyclerViewActivityAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts paging, and mode 0 makes the response replace every page shown
                // so far.
                flag = 0;
                currentpage = 1;
                initData(currentpage);
                // The spinner is closed right after the request is sent, not when the response
                // arrives.
                refreshlayout.finishRefresh();

            }


        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag = 1;
                // The page advances before the request, e.g. from 1 to 2 after the first screen of
                // 10 rows.
                currentpage++;
                initData(currentpage);
                refreshlayout.finishLoadmore();
            }
        });


    }

    /**
     * The parameter shadows the field of the same name; keeping both lets onError tell whether
     * another load has moved the page since this request was sent.
     */
    private void initData(final int currentpage) {
        // flag is copied now because a refresh or load-more started before this response arrives
        // would change the field.
        final int mode = flag;
        // Runs on every load, replacing the avatar's click listener with an identical one each
        // time.
        img_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), MyPageActivity.class);
                startActivity(intent);

            }
        });
        String url = Urls.APP_BASE_HOST + Urls.ALL_ACTIVITYS;
        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("pageNum", currentpage + "")
                .addParams("pageSize", pageSize + "")
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed load-more steps the page back, so the next pull asks for it again.
                        if (mode == 1 && currentpage == ActivityMenuFragment.this.currentpage) {
                            ActivityMenuFragment.this.currentpage--;
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        ActivityGson activityGson = new Gson().fromJson(response, ActivityGson.class);
                        // An error answer (e.g. an expired token) carries no list and changes nothing.
                        if (activityGson.getData() == null) {
                            return;
                        }
                        // Mode 0 swaps in the whole page and needs a full notify, because rows
                        // from earlier pages disappear.
                        if (mode == 0) {
                            load.clear();
                            load.addAll(activityGson.getData());
                            recyclerViewActivityAdapter.notifyDataSetChanged();
                        } else {
                            int originalSize = load.size();
                            load.addAll(activityGson.getData());
                            int allSize = load.size();
                            // Only the new rows are announced: with 10 rows shown and 10 arriving,
                            // the insert starts at 10 with count 10.
                            recyclerViewActivityAdapter.notifyItemRangeInserted(originalSize, allSize - originalSize);
                        }
                        //添加点击事件
                        recyclerViewActivityAdapter.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
                            @Override
                            public void OnClickListion(View view, int position) {
                                Intent intent = new Intent(getContext(), HDDetailsActivity.class);
                                String url = null;
                                // Types 2, 3 and 4 map to the enrollment, notice and vote pages
                                // with matching titles; for any other type the url stays null and
                                // no title extra is added, yet the detail screen still opens.
                                if (load.get(position).getActivityType()==2) {
                                    url = Urls.H5_BASE_HOST +  "/enrollDetail.html?targetId=" + load.get(position).getId() + "&deviceType=" + deviceType;
                                    intent.putExtra("hd_name","活动报名");
                                }else if(load.get(position).getActivityType()==3){
                                    url = Urls.H5_BASE_HOST + "/noticeDetail.html?targetId=" + load.get(position).getId() + "&deviceType=" + deviceType;
                                    intent.putExtra("hd_name","活动通知");
                                }else if(load.get(position).getActivityType()==4){
                                    url = Urls.H5_BASE_HOST + "/toupiao.html?targetId=" + load.get(position).getId() + "&deviceType=" + deviceType;
                                    intent.putExtra("hd_name","活动投票");
                                }
                                intent.putExtra("hd_web", url);
                                intent.putExtra("hd_id", load.get(position).getId());
                                startActivity(intent);
                            }
                        });
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Only the search icon and the two login views have cases here.
        switch (v.getId()) {
            case R.id.changyang:
                Intent intent1 = new Intent(getContext(), SearchActivity.class);
                intent1.putExtra("type", "2");
                startActivity(intent1);
                break;
            case R.id.service_login:
            case R.id.service_img_login:
                // The token is compared with the literal string "null", which this code treats as
                // logged out; any other value opens the personal page.
                if ("null".equals(UrlParams.getToken())) {
                    Intent intent = new Intent(getContext(), LoginaActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getContext(), MyPageActivity.class);
                    startActivity(intent);
                }
                break;


        }

    }

    @Override
    public void onResume() {
        // Runs each time the fragment returns to the foreground, so a login or logout done in
        // another activity updates the header.
        super.onResume();
        if ("null".equals(UrlParams.getToken())) {
            service_login.setVisibility(View.VISIBLE);
            img_my.setVisibility(View.GONE);
        } else {
            // A stored avatar URL is loaded if one exists, otherwise the bundled default header
            // image.
            if(! TextUtils.isEmpty(SpUtils.getInsentce().getLoginImg())){
                Glide.with(getContext()).load(SpUtils.getInsentce().getLoginImg()).into(img_my);
            }else{ Glide.with(getContext()).load(R.mipmap.default_header).into(img_my); }
            service_login.setVisibility(View.GONE);
            img_my.setVisibility(View.VISIBLE);
        }
    }

}
