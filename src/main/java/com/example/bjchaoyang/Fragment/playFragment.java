/*
 * Shows a paged list of lives in a one-column list with pull-to-refresh and pull-to-load-more. The
 * two pull listeners set currentpage and flag and then call initData, which sends a request for
 * that page. Its answer either replaces or extends the list `load`, which is the list the adapter
 * was built with. A click on an item opens LiveDetailWebActivity with that live's id. onResume
 * switches between the login bar and the avatar depending on the stored token.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.Adapter.RecyclerViewPlayAdapter;
import com.example.bjchaoyang.GsonBean.PlayGson;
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
 * A simple {@link Fragment} subclass.
 */
public class playFragment extends Fragment implements View.OnClickListener {


    private RecyclerView mRecyclerView_play;
    private ImageView changyang, img_my, live_img_login;
    private RecyclerViewPlayAdapter recyclerViewPlayAdapter;
    private Intent intent;
    /**
     * One-based page number sent as pageNum. It starts at 1, is reset to 1 on refresh and rises by
     * one on each load-more.
     */
    private int currentpage;
    /**
     * 0 means the next request's answer replaces the list (refresh). 1 means it appends (load more).
     */
    private int flag=0;
    /**
     * The list the adapter was built with; it is cleared and refilled in place so the adapter sees
     * the changes.
     */
    private List<PlayGson.DataBean> load;
    private RelativeLayout live_search;
    private SmartRefreshLayout mRefreshLayout;
    private TextView text;
    private LinearLayout play_login;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_play, container, false);
//        初始化控件
        initView(view);
        // Must be set before initData, which reads it for the first request.
        currentpage = 1;
        initData();

        return view;
    }

    /**
     * Requests one page of lives with device parameters, the access token header and a fixed page
     * size of 6. After one load-more, pageNum is 2.
     */
    private void initData() {
        // The page and mode of this request, kept for its answer whatever the user pulls meanwhile.
        final int page = currentpage, mode = flag;
        String url = Urls.APP_BASE_HOST + Urls.ALL_LIVES;
        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("pageNum", "" +currentpage)
                .addParams("pageSize", "6")
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed load-more steps the page back, so the next pull asks for it again.
                        if (mode == 1 && page == currentpage) {
                            currentpage--;
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        PlayGson playGson = new Gson().fromJson(response, PlayGson.class);
                        // An error answer (e.g. an expired token) carries no list and changes nothing.
                        if (playGson.getData() == null) {
                            return;
                        }

                        if (mode == 0) {
//                            刷新，清除之前的数据
                            load.clear();
                            load.addAll(playGson.getData());
                            recyclerViewPlayAdapter.notifyDataSetChanged();
                        } else {
                            // originalSize is where the appended items start. With 6 items shown and a full
                            // page of 6 more, originalSize is 6 and allSize is 12.
                            int originalSize = load.size();
                            load.addAll(playGson.getData());
                            int allSize = load.size();
                            recyclerViewPlayAdapter.notifyItemRangeInserted(originalSize, allSize - originalSize);
                        }
                        // The click listener is set again on every answer. It reads load at click
                        // time, so the clicked position indexes the list as it then stands.
                        recyclerViewPlayAdapter.setOnClickLive(new RecyclerViewPlayAdapter.OnClickLive() {
                            @Override
                            public void onClickLive(View view, int item) {
                                String id = load.get(item).getId();
                                Intent intent = new Intent(getContext(), LiveDetailWebActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        });
                    }

                });
    }

    private void initView(View view) {
        mRecyclerView_play = (RecyclerView) view.findViewById(R.id.mRecyclerView_play);

//        创建布局管理器
        //纵向显示，一列
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

//        设置布局管理器
        mRecyclerView_play.setLayoutManager(staggeredGridLayoutManager);
//        顶部资讯
        changyang = (ImageView) view.findViewById(R.id.changyang);
        changyang.setOnClickListener(this);

        live_search = (RelativeLayout) view.findViewById(R.id.live_search);
        live_search.setOnClickListener(this);

        //        搜索
        text = (TextView) view.findViewById(R.id.text);
        text.setOnClickListener(this);

//        登录

        play_login = (LinearLayout) view.findViewById(R.id.play_login);
        play_login.setOnClickListener(this);
//        我的
        img_my = (ImageView) view.findViewById(R.id.img_My);
        img_my.setOnClickListener(this);

        live_img_login = (ImageView) view.findViewById(R.id.live_img_login);
        live_img_login.setOnClickListener(this);

        mRefreshLayout =(SmartRefreshLayout) view.findViewById(R.id.refreshLayout);


        // The list must exist before the adapter is built on it.
        load=new ArrayList<>();
//        创建适配器
        recyclerViewPlayAdapter = new RecyclerViewPlayAdapter(load,getContext());

//        设置适配器
        mRecyclerView_play.setAdapter(recyclerViewPlayAdapter);
//        下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Mode and page are set before initData, which captures both for this request's
                // answer.
                flag=0;
                currentpage = 1;
                initData();

                // The spinner closes as soon as the request is sent, without waiting for the
                // answer.
                refreshlayout.finishRefresh();//直接关闭刷新
            }
        });

//        上拉加载
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag=1;
                // The page number rises before the request. onError steps it back, so the next
                // load-more asks for the same page again.
                currentpage++;
                initData();
                // As with refresh, the footer closes right away while the request is still
                // running.
                refreshlayout.finishLoadmore();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

//            搜索直播
            case R.id.live_search:
            // The search bar and the top icon both open search with type "4".
            case R.id.changyang:
                intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("type","4");
                startActivity(intent);
                break;

            case R.id.img_My:
            // Both views open login for a logged-out user (token equal to the text "null") and the
            // user page otherwise.
            case R.id.live_img_login:
                if ("null".equals(UrlParams.getToken())){
                    intent=new Intent(getContext(),LoginaActivity.class);
                    startActivity(intent);
                }else {
                    intent=new Intent(getContext(),MyPageActivity.class);
                    startActivity(intent);
                }

                break;

//                顶部搜索
            case R.id.text:


                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user sees the login bar and no avatar. A logged-in user sees the stored
        // login image or the default header.
        if ("null".equals(UrlParams.getToken())){
            play_login.setVisibility(View.VISIBLE);
            img_my.setVisibility(View.GONE);
        }else {
            if (!TextUtils.isEmpty(SpUtils.getInsentce().getLoginImg())) {
                Glide.with(getContext()).load(SpUtils.getInsentce().getLoginImg()).into(img_my);
            } else {
                Glide.with(getContext()).load(R.mipmap.default_header).into(img_my);
            }
            play_login.setVisibility(View.GONE);
            img_my.setVisibility(View.VISIBLE);
        }

    }
}
