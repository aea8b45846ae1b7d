/*
 * Shows the user's messages as a paged list fetched from the server, eight per page, with
 * pull-to-refresh and pull-up load-more. The fields currentpage and flag are state shared between
 * the refresh listeners and the network callback. flag 0 means the response replaces the list and
 * 1 means it is appended, while currentpage holds the page last requested. Each response is parsed
 * into MsgNotificationBean and its items go into the list load, which the adapter holds, so the
 * list is changed in place and the adapter notified afterwards. Tapping a row opens
 * MessageDetailsActivity with that message's id.
 */
package com.example.bjchaoyang.Mypage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.Adapter.me.MessageNotificAdapter;
import com.example.bjchaoyang.GsonBean.MsgNotificationBean;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.common.GsonUtils;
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

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView msg_notification_return,img_no_data;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Pages are counted from 1. Refresh resets it to 1, load-more adds 1, and a failed load-more
     * subtracts 1 again.
     */
    private int currentpage = 1;
    private int flag = 0;
    private RecyclerView msg_notification_recy;
    private LoadingDailog loadingDailog;
    private MessageNotificAdapter messageNotificAdapter;
    /**
     * The same list instance is given to the adapter, so it is only cleared or added to, never
     * replaced.
     */
    private List<MsgNotificationBean.DataBean>load;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        // The first request runs with flag 0, so its items replace the empty list.
        loadPage(currentpage);
    }

    private void initView() {
        loadingDailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true).create();
        loadingDailog.show();
        msg_notification_return = (ImageView) findViewById(R.id.msg_notification_return);
        msg_notification_return.setOnClickListener(this);
        img_no_data = (ImageView) findViewById(R.id.img_no_data);
        msg_notification_recy = (RecyclerView) findViewById(R.id.msg_notification_recy);
        msg_notification_recy.setOnClickListener(this);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        msg_notification_recy.setLayoutManager(layoutManager);
        load = new ArrayList<>();
        messageNotificAdapter = new MessageNotificAdapter(load, this);
        msg_notification_recy.setAdapter(messageNotificAdapter);
        //下拉
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 with flag 0 makes the next response replace every row.
                flag = 0;
                currentpage = 1;
                loadPage(currentpage);
                // finishRefresh runs right after the request starts, not when its answer arrives.
                refreshLayout.finishRefresh();

            }
        });
        //上拉
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // For example, with pages 1 and 2 shown, currentpage becomes 3 and that page's
                // items are appended.
                flag = 1;
                currentpage += 1;
                loadPage(currentpage);
                refreshLayout.finishLoadmore();
            }
        });
    }
    private void loadPage(int page) {
        String url = Urls.APP_BASE_HOST + Urls.MY_MSG;
        // Sends pageNum and pageSize as query parameters and the stored token as the accessToken
        // header.
        OkHttpUtils.get()
                .addParams("pageNum", "" + page)
                .addParams("pageSize", "8")
                .addHeader("accessToken", UrlParams.getToken())
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (loadingDailog != null) {
                            loadingDailog.dismiss();
                        }
                        // A failed load-more asks for the same page again next time.
                        if (flag == 1) {
                            currentpage -= 1;
                        }
                        Toast.makeText(MessageActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response) {
                        if (loadingDailog != null) {
                            loadingDailog.dismiss();
                        }
                        MsgNotificationBean bean = GsonUtils.parseJSON(response, MsgNotificationBean.class);
                        // Only a 200 code with a non-empty data list changes the list. Any other
                        // answer, or one that is not JSON, leaves it as it is.
                        if(bean!=null&&bean.getCode()==200&&bean.getData()!=null&&bean.getData().size()>0) {

                            img_no_data.setVisibility(View.GONE);
                            msg_notification_recy.setVisibility(View.VISIBLE);

                            if (flag == 0) {
                                load.clear();
                                load.addAll(bean.getData());
                                messageNotificAdapter.notifyDataSetChanged();
                            } else {

                                // Worked example: with 8 rows shown and 8 new items, start is 8
                                // and end is 16, so notifyItemRangeInserted(8, 8) redraws only the
                                // new rows.
                                int start = load.size();
                                load.addAll(bean.getData());

                                int end = load.size();
                                messageNotificAdapter.notifyItemRangeInserted(start, end - start);
                            }
                        }
                        else {
                            // The empty-state image appears only when nothing at all is shown. A
                            // failed or empty load-more keeps the existing rows.
                            if (load.isEmpty()){
                                img_no_data.setVisibility(View.VISIBLE);
                                msg_notification_recy.setVisibility(View.GONE);
                            }
                        }
                        // Installed after each response, including empty ones. It reads load at
                        // tap time, so position indexes the current rows.
                        messageNotificAdapter.setOnClickItem(new MessageNotificAdapter.OnClickItem() {
                            @Override
                            public void OnClickListion(View view, int position) {
                                // A readFlag of 0 marks an unread message. Only the dot in the
                                // tapped row's view is hidden; the item in load keeps readFlag 0.
                                if (load.get(position).getReadFlag()==0){
                                    View unreadDot = view.findViewById(R.id.mag_dian);
                                    unreadDot.setVisibility(View.INVISIBLE);
                                }

                                Intent intent=new Intent(MessageActivity.this,MessageDetailsActivity.class);
                                // The id travels as the "mag_id" extra, which
                                // MessageDetailsActivity reads with getStringExtra.
                                intent.putExtra("mag_id",load.get(position).getId());
                                startActivity(intent);
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.msg_notification_return:
                finish();
                break;
        }
    }
}
