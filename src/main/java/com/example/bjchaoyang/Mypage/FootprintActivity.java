/*
 * Same pattern as ApplyActivity. The base class pages through the user's viewed news using this
 * path, this adapter and this parser.
 */
package com.example.bjchaoyang.Mypage;

import android.support.v7.widget.RecyclerView;

import com.example.bjchaoyang.Adapter.RecyclerViewAdapterfootprint;
import com.example.bjchaoyang.GsonBean.FootprintGson;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.google.gson.Gson;

import java.util.List;

/**
 * 我的足迹: the news the user opened, newest first, 10 a page.
 */
public class FootprintActivity extends PagedListActivity<FootprintGson.DataBean> {
    public FootprintActivity() {
        // Passes the ids of the footprint layout, its list and its return button to the base
        // class.
        super(R.layout.activity_footprint, R.id.footprint_recy, R.id.footprint_return);
    }

    @Override
    String path() {
        return Urls.USER_VIEW_LIST;
    }

    @Override
    RecyclerView.Adapter<?> adapter(List<FootprintGson.DataBean> load) {
        return new RecyclerViewAdapterfootprint(load, this);
    }

    @Override
    List<FootprintGson.DataBean> rows(String response) {
        FootprintGson bean = new Gson().fromJson(response, FootprintGson.class);
        // Only a code of 200 yields the parsed rows; every other code yields null.
        return bean.getCode() == 200 ? bean.getData() : null;
    }
}
