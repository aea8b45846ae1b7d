/*
 * Shows one page of items from the news list endpoint in a single-column vertical list with
 * dividers. onCreateView inflates the layout, and initView stores the RecyclerView. initData then
 * configures the list and issues an asynchronous GET. When the response arrives, the JSON is
 * parsed with Gson into CompleteGson, and its data list is wrapped in a new
 * RecyclerViewAdapterComplete that is attached to the list.
 */
package com.example.bjchaoyang.Fragment.Fragmentmessage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.bjchaoyang.Adapter.RecyclerViewAdapterComplete;
import com.example.bjchaoyang.GsonBean.CompleteGson;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class Fragmentcomplete extends Fragment {

    private RecyclerView mRecyclerView_complete;
    private RecyclerViewAdapterComplete recyclerViewAdapterComplete;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragmentcomplete, container, false);
        // initView must run before initData because the callback writes to mRecyclerView_complete.
        // initData looks the same view up again, so both calls leave the field pointing at the
        // same RecyclerView.
        initView(view);
        initData(view);
        return view;
    }

    private void initData(View view) {
        mRecyclerView_complete = (RecyclerView) view.findViewById(R.id.mRecyclerView_complete);
        // A span count of 1 with VERTICAL orientation gives a plain one-column scrolling list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView_complete.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView_complete.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        String url = Urls.APP_BASE_HOST + Urls.NEWS_LIST;
        // The request sends device type and id as query parameters and the access token as a
        // header. pageNum "1" with pageSize "10" asks for only the first ten entries.
        OkHttpUtils.get().url(url)
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("pageNum","1")
                .addParams("pageSize","10")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                // The adapter is built only here, after parsing, so the list has no adapter until
                // a response is received.
                CompleteGson completeGson = new Gson().fromJson(response,CompleteGson.class);
                List<CompleteGson.DataBean> list = completeGson.getData();
                // getContext() is read when the response arrives, not when the request is sent.
                recyclerViewAdapterComplete = new RecyclerViewAdapterComplete(list,getContext());
                mRecyclerView_complete.setAdapter(recyclerViewAdapterComplete);
            }
        });
    }

    private void initView(View view) {
        mRecyclerView_complete = view.findViewById(R.id.mRecyclerView_complete);
    }
}
