/*
 * Shows the user's rows ten at a time in a RecyclerView, fetched from the subclass's path with the
 * stored token. onCreate builds the adapter over the shared list `load`, then asks for page 1.
 * Pull-down sets flag to 0 and the page to 1, and pull-up sets flag to 1 and moves to the next
 * page. Both then call loadPage. The answer callback reads flag when the answer arrives, so flag
 * and currentpage must be set before loadPage is called. The callback either replaces the list or
 * appends to it, and it swaps the list for the no-data image only while nothing is shown.
 */
package com.example.bjchaoyang.Mypage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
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
 * A list screen of the user's rows, 10 a page (ApplyActivity, FootprintActivity). Pull-down reloads page 1,
 * pull-up appends the next. The subclass names its layout, views, endpoint, adapter and answer bean.
 */
abstract class PagedListActivity<T> extends BaseActivity {
    /**
     * Resource ids from the subclass: the content layout, the RecyclerView and the view that
     * closes the screen.
     */
    private final int layout, recyId, returnId;
    private ImageView img_no_data;
    private RecyclerView recy;
    private RecyclerView.Adapter<?> adapter;
    /**
     * The adapter holds this same list, which is only changed in place. Reassigning it would leave
     * the adapter showing the old rows.
     */
    private List<T> load = new ArrayList<>();
    /**
     * The page to ask for next. Load-more raises it before the request and never lowers it, so a
     * page that fails or comes back empty is still counted as asked for.
     */
    private int currentpage = 1;
    // 0 replaces the list with the response, 1 appends it.
    private int flag = 0;

    PagedListActivity(int layout, int recyId, int returnId) {
        this.layout = layout;
        this.recyId = recyId;
        this.returnId = returnId;
    }

    abstract String path();

    abstract RecyclerView.Adapter<?> adapter(List<T> load);

    /** The rows of a response, or null when its code is not 200. */
    abstract List<T> rows(String response);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        img_no_data = (ImageView) findViewById(R.id.img_no_data);
        recy = (RecyclerView) findViewById(recyId);
        recy.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over `load` before it is attached, so every later change to `load`
        // shows through it.
        adapter = adapter(load);
        recy.setAdapter(adapter);
        findViewById(returnId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SmartRefreshLayout mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting these three before the request makes the answer replace the rows with
                // page 1.
                flag = 0;
                currentpage = 1;
                loadPage(currentpage);
                // This stops the refresh spinner at once. It does not wait for the answer.
                refreshLayout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // e.g. with page 1 shown, a pull asks for page 2 and appends its rows.
                flag = 1;
                currentpage += 1;
                loadPage(currentpage);
                refreshLayout.finishLoadmore();
            }
        });
        // The first load uses the defaults flag 0 and page 1.
        loadPage(currentpage);
    }

    private void loadPage(int page) {
        // e.g. page 3 sends pageNum=3&pageSize=10 with the accessToken header to APP_BASE_HOST
        // plus path().
        OkHttpUtils.get()
                .addParams("pageNum", "" + page)
                .addParams("pageSize", "10")
                .addHeader("accessToken", UrlParams.getToken())
                .url(Urls.APP_BASE_HOST + path())
                .build()
                .execute(new StringCallback() {
                    // A failed request changes nothing: the rows, flag and page number stay as
                    // they were.
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        List<T> rows = rows(response);
                        // A null result (a non-200 code) and an empty page are handled the same
                        // way.
                        if (rows != null && rows.size() > 0) {
                            img_no_data.setVisibility(View.GONE);
                            recy.setVisibility(View.VISIBLE);
                            if (flag == 0) {
                                load.clear();
                                load.addAll(rows);
                                adapter.notifyDataSetChanged();
                            } else {
                                // e.g. 10 rows shown and 10 more arrive: start is 10, so
                                // notifyItemRangeInserted(10, 10).
                                int start = load.size();
                                load.addAll(rows);
                                adapter.notifyItemRangeInserted(start, load.size() - start);
                            }
                        } else if (load.isEmpty()) {
                            // The no-data image appears only when nothing is shown yet. An empty
                            // later page keeps the rows already listed.
                            img_no_data.setVisibility(View.VISIBLE);
                            recy.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
