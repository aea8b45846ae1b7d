/*
 * Shows one channel's news as a paged list with pull-to-refresh and load-more, and opens a detail
 * screen when an item is tapped. initView builds the views, the shared list and its adapter, and
 * hooks the two pull listeners. Every load then goes through initData, which sends a GET for one
 * page of 10 and, in its callback, either replaces or extends the shared list. The pull listeners
 * and setUserVisibleHint set flag and currentpage before each call, so each answer is matched to
 * the request that asked for it.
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

import com.example.bjchaoyang.Adapter.RecyclerViewAdapterDT;
import com.example.bjchaoyang.Adapter.news.MessageListAdapter;
import com.example.bjchaoyang.GsonBean.MessageListGson;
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

public class MessageZiFragment extends Fragment {
    private RecyclerView message_big_recy;
    /**
     * The single list the adapter is built on; after initView it is cleared and filled in place
     * rather than reassigned, so the adapter keeps showing the same object.
     */
    private List<MessageListGson.DataBean> load;
    private MessageListAdapter messageListAdapter;
    /**
     * Page number of the most recent request, starting at 1; load-more raises it before sending
     * and a failed load-more lowers it back.
     */
    private int currentpage = 1;
    /**
     * 0 means a response replaces the list (first load or refresh), and 1 means it appends (load
     * more). It is read when the request is sent, so a later pull does not change what the
     * answer does.
     */
    private int flag = 0;
    private SmartRefreshLayout mRefreshLayout;
    private String deviceType;
    private ImageView img_no_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_zi, container, false);
        // initView must run first, because initData's callback writes to load, the adapter and
        // img_no_data, which initView creates.
        initView(view);
        initData(1);
        return view;
    }


    private void initData(final int pagenum) {
        final int mode = flag;
        Bundle bundle = getArguments();
        // The fragment must be given arguments holding ziXunCode; it is sent as channelCode and
        // picks which channel's news is listed.
        String ziXunCode = bundle.getString("ziXunCode");
        String url = Urls.APP_BASE_HOST + Urls.NEWS_LIST;
        OkHttpUtils.get()
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .addParams("channelCode", ziXunCode)
                .addParams("pageNum", String.valueOf(pagenum))
                .addParams("pageSize", String.valueOf(10))
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed load-more steps the page back, so the next pull asks for it again.
                        if (mode == 1 && pagenum == currentpage) {
                            currentpage--;
                        }
                    }

                    @Override
                    public void onResponse(String response) {

                        Gson gson = new Gson();
                        MessageListGson listGson = gson.fromJson(response, MessageListGson.class);
                        // A non-200 code or an empty page leaves the shown items untouched; only
                        // when nothing has loaded yet does the no-data image take the list's
                        // place.
                        if (listGson.getCode() == 200 && listGson.getData() != null && listGson.getData().size() > 0) {
                            img_no_data.setVisibility(View.GONE);
                            message_big_recy.setVisibility(View.VISIBLE);
                            if (mode == 0) {
                                load.clear();
                                load.addAll(listGson.getData());
                                messageListAdapter.notifyDataSetChanged();
                            } else {
                                // Only the new rows are announced: with 10 rows shown and 10
                                // arriving, pos is 10 and rows 10 to 19 are inserted.
                                int pos = load.size();
                                load.addAll(listGson.getData());

                                messageListAdapter.notifyItemRangeInserted(pos, load.size() - pos);
                            }
                            // Set again on each successful response; it reads load at tap time, so
                            // the position indexes the current list.
                            messageListAdapter.setOnClickItem(new RecyclerViewAdapterDT.OnClickItem() {
                                @Override
                                public void OnClickListion(View view, int position) {
                                    Intent intent = new Intent(getContext(), DetailsActivity.class);
                                    String messageId = load.get(position).getId();

                                    // newsType 1 opens the article page and 2 the photo-set page
                                    // starting at image 0; any other type sends no details URL.
                                    switch (load.get(position).getNewsType()) {
                                        case 1:
                                            intent.putExtra("details", Urls.H5_BASE_HOST + "/zixunDetail.html?targetId=" + messageId + "&deviceType=" + deviceType);
                                            break;
                                        case 2:
                                            intent.putExtra("details", Urls.H5_BASE_HOST + "/tujswiper.html?targetId=" + messageId + "&deviceType=" + deviceType + "&newsType=2&currentIndex=0");
                                            break;
                                    }
                                    intent.putExtra("message_id", messageId);
                                    // Only the first image is passed, and only when the item has
                                    // at least one.
                                    if ((load.get(position).getImgList() != null) && (!load.get(position).getImgList().isEmpty())) {
                                        intent.putExtra("message_img", load.get(position).getImgList().get(0).getUrl());
                                    }
                                    intent.putExtra("messge_time", load.get(position).getNewsTime());
                                    intent.putExtra("message_title", load.get(position).getTitle());
                                    startActivity(intent);
                                }
                            });
                        } else if (load.isEmpty()) {       //还没加载到数据时，显示没有数据的提醒
                            img_no_data.setVisibility(View.VISIBLE);
                            message_big_recy.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void initView(View view) {

        img_no_data = view.findViewById(R.id.img_no_data);   //没有数据要显示的背景图片
        message_big_recy = (RecyclerView) view.findViewById(R.id.message_big_recy);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        message_big_recy.setLayoutManager(linearLayoutManager);
        deviceType = UrlParams.getDeviceType();
        load = new ArrayList<>();
        // finishRefresh runs right after the request is sent, so the spinner stops before the
        // answer arrives; the list changes later in the callback.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                flag = 0;
                currentpage = 1;
                initData(currentpage);
                refreshlayout.finishRefresh();
            }
        });
        // Load-more moves to the next page in append mode; finishLoadmore likewise does not wait
        // for the response.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                flag = 1;
                currentpage++;
                initData(currentpage);
                refreshlayout.finishLoadmore();
            }
        });
        // The adapter holds the same list object as load, which is why initData can change load
        // and then only notify.
        messageListAdapter = new MessageListAdapter(load, getContext());
        message_big_recy.setAdapter(messageListAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible it reloads page 1 in replace mode, dropping any
        // pages added by load-more.
        if (isVisibleToUser) {
            flag = 0;
            currentpage = 1;
            initData(1);                //每次fragment可见的时候，重新刷新数据
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
