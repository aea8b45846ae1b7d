/*
 * Supplies the paged list base with its three parts: the path of the user's sign-ups, an adapter
 * over the loaded rows, and a parser for one page of JSON.
 */
package com.example.bjchaoyang.Mypage;

import android.support.v7.widget.RecyclerView;

import com.example.bjchaoyang.Adapter.RecyclerViewAdapterApply;
import com.example.bjchaoyang.GsonBean.ApplyGson;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.google.gson.Gson;

import java.util.List;

/**
 * 我的报名: the activities the user signed up for, 10 a page.
 */
public class ApplyActivity extends PagedListActivity<ApplyGson.DataBean> {
    public ApplyActivity() {
        // Passes the layout, the list and the return button ids to the base class.
        super(R.layout.activity_apply, R.id.apply_recy, R.id.apply_return);
    }

    @Override
    String path() {
        return Urls.MY_APPLY;
    }

    @Override
    RecyclerView.Adapter<?> adapter(List<ApplyGson.DataBean> load) {
        return new RecyclerViewAdapterApply(load, this);
    }

    @Override
    List<ApplyGson.DataBean> rows(String response) {
        ApplyGson bean = new Gson().fromJson(response, ApplyGson.class);
        // Any code other than 200 gives null instead of rows.
        return bean.getCode() == 200 ? bean.getData() : null;
    }
}
