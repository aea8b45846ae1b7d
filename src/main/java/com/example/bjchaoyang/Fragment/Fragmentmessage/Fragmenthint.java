/*
 * Loads the first page of the news list into the hint tab. onCreateView inflates the layout, and
 * initView stores mRecyclerView_hint. initData then sends a GET with device parameters, the access
 * token header, and pageNum 1 with pageSize 10. On response, the JSON is parsed into CompleteGson,
 * and its data is wrapped in a RecyclerViewAdapterComplete that is set on the stored list.
 */
package com.example.bjchaoyang.Fragment.Fragmentmessage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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

public class Fragmenthint extends Fragment {

    private RecyclerView mRecyclerView_hint;
    private RecyclerViewAdapterComplete recyclerViewAdapterComplete;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragmenthint, container, false);
        // initView must precede initData because onResponse dereferences mRecyclerView_hint.
        initView(view);
        initData(view);
        return view;
    }

    private void initData(View view) {
        String url = Urls.APP_BASE_HOST + Urls.NEWS_LIST;
        // The builder collects params, header and url in any order until build(). Setting url last
        // still sends all five values with the request.
        OkHttpUtils.get().addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("pageNum","1")
                .addParams("pageSize","10")
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                CompleteGson completeGson = new Gson().fromJson(response,CompleteGson.class);
                List<CompleteGson.DataBean> list = completeGson.getData();
                // A fresh adapter replaces the field on every response. The list stays empty until
                // the first successful parse reaches this point.
                recyclerViewAdapterComplete = new RecyclerViewAdapterComplete(list,getContext());
                mRecyclerView_hint.setAdapter(recyclerViewAdapterComplete);
            }
        });
    }

    private void initView(View view) {
        mRecyclerView_hint = view.findViewById(R.id.mRecyclerView_hint);
    }

}
