/*
 * Inflates the face tab and stores its RecyclerView, then requests the news list endpoint with
 * device type, device id and access token. The response is parsed with Gson into CompleteGson. The
 * resulting list is kept only as a local variable and is not attached to mRecyclerView_face in
 * this class.
 */
package com.example.bjchaoyang.Fragment.Fragmentmessage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.bjchaoyang.GsonBean.CompleteGson;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class Fragmentface extends Fragment {

    private RecyclerView mRecyclerView_face;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragmentface, container, false);
        initView(view);
        initData(view);
        return view;
    }

    private void initData(View view) {
        String url = Urls.APP_BASE_HOST + Urls.NEWS_LIST;
        // Unlike the complete and hint tabs, this request sends no pageNum or pageSize parameters,
        // so paging is left to the server's defaults.
        OkHttpUtils.get().url(url)
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(String response) {
                CompleteGson completeGson = new Gson().fromJson(response,CompleteGson.class);
                // The list goes out of scope when this callback returns. No adapter or layout
                // manager is set on the RecyclerView here.
                List<CompleteGson.DataBean> list = completeGson.getData();
            }
        });
    }

    private void initView(View view) {
        mRecyclerView_face = view.findViewById(R.id.mRecyclerView_face);
    }

}
