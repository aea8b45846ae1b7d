/*
 * Shows the text of one message, fetched by the id passed in the "mag_id" extra. initView must run
 * before loadMessage, because it reads the id and finds the text view that the response fills.
 * Pull-to-refresh fetches the same message again, and pull-up only ends the gesture. Unlike the
 * list screen, it extends AppCompatActivity directly and shows no loading dialog.
 */
package com.example.bjchaoyang.Mypage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.MagDetailsBean;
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

public class MessageDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView msg_details_return;
    private TextView mag_details_content;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set once in initView from the intent and sent as msgId on every fetch, including refreshes.
     */
    private String mag_id;
    private int currentpage = 1;
    private int flag = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        initView();
        loadMessage();
    }

    private void loadMessage() {
        String url = Urls.APP_BASE_HOST + Urls.DETAIL_MSG;

        OkHttpUtils.get()
                .addParams("msgId", mag_id)
                .addHeader("accessToken", UrlParams.getToken())
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        MagDetailsBean bean = gson.fromJson(response, MagDetailsBean.class);
                        // Only a 200 code writes the content; any other code leaves the text as it
                        // was.
                        if (bean.getCode()==200){
                            MagDetailsBean.DataBean data = bean.getData();
                            mag_details_content.setText(data.getContent());

                        }
                    }
                });

    }

    private void initView() {
        msg_details_return = (ImageView) findViewById(R.id.msg_details_return);
        msg_details_return.setOnClickListener(this);
        mag_details_content = (TextView) findViewById(R.id.mag_details_content);
        mag_details_content.setOnClickListener(this);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        Intent intent = getIntent();
        mag_id = intent.getStringExtra("mag_id");
        //下拉
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMessage();
                // finishRefresh runs right after the request starts, not when its answer comes
                // back.
                refreshLayout.finishRefresh();

            }
        });
        //上拉
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // There is only one message, so load-more just stops the spinner and fetches
                // nothing.
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow closes the screen; clicks on the content view match no case and do
        // nothing.
        switch (v.getId()) {
            case R.id.msg_details_return:
                finish();
                break;
        }
    }
}
