package com.example.bjchaoyang.Mypage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.bjchaoyang.Adapter.RecyclerViewAdapterfootprint;
import com.example.bjchaoyang.GsonBean.FootprintGson;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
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
 * 我的足迹: the news the user opened, newest first, 10 a page. Pull-down reloads page 1, pull-up appends the next.
 */
public class FootprintActivity extends BaseActivity {
    private ImageView img_no_data;
    private RecyclerView footprint_recy;
    private RecyclerViewAdapterfootprint adapter;
    private List<FootprintGson.DataBean> load = new ArrayList<>();
    private int currentpage = 1;
    // 0 replaces the list with the response, 1 appends it.
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footprint);
        img_no_data = (ImageView) findViewById(R.id.img_no_data);
        footprint_recy = (RecyclerView) findViewById(R.id.footprint_recy);
        footprint_recy.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerViewAdapterfootprint(load, this);
        footprint_recy.setAdapter(adapter);
        findViewById(R.id.footprint_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SmartRefreshLayout mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                flag = 0;
                currentpage = 1;
                initDate(currentpage);
                refreshLayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                flag = 1;
                currentpage += 1;
                initDate(currentpage);
                refreshLayout.finishLoadmore();
            }
        });
        initDate(currentpage);
    }

    private void initDate(int page) {
        OkHttpUtils.get()
                .addParams("pageNum", "" + page)
                .addParams("pageSize", "10")
                .addHeader("accessToken", UrlParams.getToken())
                .url(Urls.APP_BASE_HOST + Urls.USER_VIEW_LIST)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        FootprintGson bean = new Gson().fromJson(response, FootprintGson.class);
                        if (bean.getCode() == 200 && bean.getData() != null && bean.getData().size() > 0) {
                            img_no_data.setVisibility(View.GONE);
                            footprint_recy.setVisibility(View.VISIBLE);
                            if (flag == 0) {
                                load.clear();
                                load.addAll(bean.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                int start = load.size();
                                load.addAll(bean.getData());
                                adapter.notifyItemRangeInserted(start, load.size() - start);
                            }
                        } else if (load.isEmpty()) {
                            img_no_data.setVisibility(View.VISIBLE);
                            footprint_recy.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
