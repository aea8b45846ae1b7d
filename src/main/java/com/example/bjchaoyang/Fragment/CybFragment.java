/*
 * Lists daily items from the server 20 per page; pull-to-refresh replaces the list and pull-up
 * appends the next page. It does not load in onCreateView. It loads page 1 when setUserVisibleHint
 * reports it visible, or in onStart if it is already marked visible. initData copies the shared
 * fields flag and currentpage. Its callback either fills the single list given to the adapter or
 * shows a no-data image when nothing is listed yet. Tapping a row opens CybWebActivity with that
 * row's title and page URL.
 */
package com.example.bjchaoyang.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.bjchaoyang.Adapter.news.CybAdapter;
import com.example.bjchaoyang.GsonBean.CybGson;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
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

public class CybFragment extends Fragment {
    private RecyclerView cyb_recy;
    private ImageView img_no_data;
    private CybAdapter cybAdapter;
    private int currentpage=1;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 0 makes the next response replace the list, 1 makes it append.
     */
    private int flag=0;
    /**
     * Created in initView and handed to the adapter; responses clear and refill this same
     * instance.
     */
    private List<CybGson.DataBean>load;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate=inflater.inflate(R.layout.fragment_cyb, container, false);
        initView(inflate);
        return inflate;
    }

    private void initData(final int currentpage) {
        // Copied now so that a later refresh or load-more cannot change how this response is
        // applied.
        final int mode = flag;
        String url= Urls.APP_BASE_HOST+Urls.CY_DAILY_LIST;
        OkHttpUtils.get()
                .addParams("pageNum",currentpage+"")
                .addParams("pageSize","20")
                .addParams("deviceType",UrlParams.getDeviceType())
                .addParams("deviceId",UrlParams.getDeviceId())
                .addHeader("accessToken",UrlParams.getToken())
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed load-more steps the page back, so the next pull asks for it again.
                        if (mode == 1 && currentpage == CybFragment.this.currentpage) {
                            CybFragment.this.currentpage--;
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        CybGson cybGson = new Gson().fromJson(response, CybGson.class);
                        List<CybGson.DataBean> data = cybGson.getData();

                        // Rows are shown only for code 200 with a non-empty list; anything else
                        // falls through to the empty check below.
                        if (cybGson.getCode()==200&&data!=null && data.size()>0) {
                            img_no_data.setVisibility(View.GONE);
                            cyb_recy.setVisibility(View.VISIBLE);
                            if (mode==0){
                                load.clear();
                                load.addAll(data);
                                cybAdapter.notifyDataSetChanged();
                            }else {
                                int originalSize=load.size();
                                load.addAll(data);
                                int allSize=load.size();
                                // Appends announce just the added range, e.g. 20 rows shown and 20
                                // arriving gives start 20, count 20.
                                cybAdapter.notifyItemRangeInserted(originalSize,allSize-originalSize);
                            }
                            // Set again after each success; positions are read from load at click
                            // time.
                            cybAdapter.setonClickItem(new CybAdapter.OnClick() {
                                @Override
                                public void setOnClickListion(View view, int positon) {
                                    Intent intent= new Intent(getContext(), CybWebActivity.class);
                                    intent.putExtra("title",load.get(positon).getTitle());
                                    intent.putExtra("pageUrl",load.get(positon).getPageUrl());
                                    startActivity(intent);
                                }
                            });
                        } else if (load.isEmpty()) {
                            img_no_data.setVisibility(View.VISIBLE);
                            cyb_recy.setVisibility(View.GONE);

                        }
                    }
                });
    }

    private void initView(View inflate) {
        img_no_data = inflate.findViewById(R.id.img_no_data);
        cyb_recy = inflate.findViewById(R.id.cyb_recy);
        //SmartRefreshLayout
        mRefreshLayout= inflate.findViewById(R.id.refreshLayout);
        final LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        cyb_recy.setLayoutManager(linearLayoutManager);
        load = new ArrayList<>();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                flag=0;
                currentpage=1;
                initData(currentpage);
                // Closes the spinner as soon as the request is sent, not when it returns.
                refreshlayout.finishRefresh();

            }


        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag=1;
                // The page is raised before the request, and onError lowers it again if this load
                // fails.
                currentpage++;
                initData(currentpage);
                refreshlayout.finishLoadmore();
            }
        });
        cybAdapter= new CybAdapter(load, getContext());
        cyb_recy.setAdapter(cybAdapter);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible always restarts at page 1 in replace mode, discarding earlier pages.
        if (isVisibleToUser) {
            flag=0;
            currentpage=1;
            initData(1);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Also reloads page 1 whenever the fragment starts while marked visible, such as on
        // returning from CybWebActivity.
        if(getUserVisibleHint()){
            flag=0;
            currentpage=1;
            initData(1);
        }
    }

}
