/*
 * Lets the user edit their news channels: one grid lists the channels already chosen and another
 * those not chosen, and tapping moves a channel from one grid to the other. initData sends two GET
 * requests that may answer in either order. Each answer fills its own list, builds that grid's
 * adapter and wires its tap handlers, and each move checks that the other grid's adapter exists
 * first. The finish button posts the chosen channel codes in their current order. The return
 * button and the back key both close the screen with result code 99 and a NEED_REFRESH flag taken
 * from needRefresh.
 */
package com.example.bjchaoyang.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bjchaoyang.Fragment.select.ItemTouchHelperCallback;
import com.example.bjchaoyang.Fragment.select.SelectedRecycleAdapter;
import com.example.bjchaoyang.Fragment.select.SpaceItemDecoration;
import com.example.bjchaoyang.Fragment.select.UnSelectedRecycleAdapter;
import com.example.bjchaoyang.GsonBean.ChannelGson;
import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.SaveUserGson;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectActivity extends BaseActivity {
    private RecyclerView mRecycleSelected ;//已添加的频道的布局
    private RecyclerView mRecycleUnSelected ; //未添加的频道的布局
    private TextView mFinished;
    private ImageView tv_return;
    private List<ChannelGson.DataBean> mSelectedDatas = new ArrayList<>();//存储已选中的频道数据
    private List<ChannelGson.DataBean> mUnselectedDatas = new ArrayList<>();//存储未选中的频道数据
    private SelectedRecycleAdapter mSelectedAdatper;//已选中频道的adapter
    private UnSelectedRecycleAdapter mUnSelectedAdatper ;//未选中频道的adapter
    /**
     * Built only after the chosen channels load, and bound to the chosen grid through the
     * adapter's callback.
     */
    private ItemTouchHelper mItemTouchHelper ;
    /**
     * Set by showAllDeleteIcons and cleared by hideAllDeleteIcons; the public getter lets other
     * code read the current mode.
     */
    private boolean isDeleteIconsShow = false;//是否显示已选频道的删除图标
    public boolean isDeleteIconsShow() {
        return isDeleteIconsShow;
    }
    /**
     * Starts false in onCreate. It becomes true when the loaded channels include one missing from
     * messageFragment.listChannelCode, when a channel is added, or when a save gets any response.
     */
    private  boolean needRefresh;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        needRefresh = false;
        initView();
        initData();
    }

    /**
     * 初始化ui
     */
    private void initView() {
        mRecycleSelected = (RecyclerView) findViewById(R.id.recycle_selected);
        // The chosen grid gets its four-column layout here; the other grid gets its layout only
        // when its data arrives.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        mRecycleSelected .setLayoutManager(gridLayoutManager);
        mRecycleUnSelected = (RecyclerView) findViewById(R.id.recycle_unselected);
        mFinished = (TextView) findViewById(R.id.tv_select_finish);
        tv_return = findViewById(R.id.tv_return);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String url = Urls.APP_BASE_HOST + Urls.USER_CHANNELS;


            OkHttpUtils.get()
                    .addParams("deviceType", UrlParams.getDeviceType())
                    .addParams("deviceId", UrlParams.getDeviceId())
                    .addHeader("accessToken", UrlParams.getToken())
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("GGGGGGGGG", e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {

                            Gson gson = new Gson();
                            ChannelGson channelGson = gson.fromJson(response, ChannelGson.class);
                            // If the response has no data, mSelectedDatas stays the empty list it
                            // started as, and the grid shows nothing.
                            if (channelGson.getData() != null){
                                // The parsed list itself becomes mSelectedDatas and is handed to
                                // the adapter below, so the tap handlers and the save read the
                                // same object the adapter is given.
                                mSelectedDatas = channelGson.getData();

                            }
                            // Stops at the first channel whose code is not in
                            // messageFragment.listChannelCode; one such channel is enough to ask
                            // for a refresh.
                            for (ChannelGson.DataBean channel : mSelectedDatas) {
                                if ( !(messageFragment.listChannelCode.contains(channel.getChannelCode()))) {
                                    needRefresh = true;
                                    break;
                                } 
                            }
                            mSelectedAdatper = new SelectedRecycleAdapter(SelectActivity.this, mSelectedDatas);
                            mRecycleSelected.setAdapter(mSelectedAdatper);
                            mSelectedAdatper.notifyDataSetChanged();
                            // Added inside the response, which arrives once per onCreate, so the
                            // 8-unit spacing is applied to this grid once.
                            mRecycleSelected.addItemDecoration(new SpaceItemDecoration(8));
                            // Right after setAdapter the grid may not have laid out its rows yet,
                            // so the first child can be null and this step is then skipped; when
                            // present, the first cell is made neither focusable nor clickable.
                            View firstChild = mRecycleSelected.getChildAt(0);
                            if (firstChild != null) {
                                firstChild.setFocusable(false);
                                firstChild.setClickable(false);
                            }
                            // Drag and swipe on the chosen grid are routed to
                            // ItemTouchHelperCallback, which is given mSelectedAdatper.
                            ItemTouchHelper.Callback callback =
                                    new ItemTouchHelperCallback(mSelectedAdatper);
                            mItemTouchHelper = new ItemTouchHelper(callback);
                            mItemTouchHelper.attachToRecyclerView(mRecycleSelected);

                            mSelectedAdatper.setOnItemClickListener(new SelectedRecycleAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClickListener(SelectedRecycleAdapter.MyViewHolder holder, int pos) {
                                    // Only channels with customizable == 1 that are not named "全部"
                                    // can be removed. They are appended at the end of the
                                    // unselected list, once that list has loaded. The add runs before
                                    // removeData(pos), so pos still points at the same item when it is read.
                                    if (mUnSelectedAdatper != null && (mSelectedDatas.get(pos).getCustomizable() == 1) && !(mSelectedDatas.get(pos).getChannelName().equals("全部"))) {
                                        mUnSelectedAdatper.addData(mSelectedDatas.get(pos), mUnselectedDatas.size());
                                        mSelectedAdatper.removeData(pos);
                                    }

                                }

                                @Override
                                public void onItemLongClickListener(SelectedRecycleAdapter.MyViewHolder holder, int pos) {

                                }

                            });
                            // The delete icon follows the same rule as a tap: only removable
                            // channels move, and only once the other list has loaded.
                            mSelectedAdatper.setOnDeleteIconClickListener(new SelectedRecycleAdapter.OnDeleteIconClickListener() {
                                @Override
                                public void onDeleteIconClick(int i) {
                                    if (mUnSelectedAdatper != null && (mSelectedDatas.get(i).getCustomizable() == 1) && !(mSelectedDatas.get(i).getChannelName().equals("全部"))) {
                                        mUnSelectedAdatper.addData(mSelectedDatas.get(i), mUnselectedDatas.size());
                                        mSelectedAdatper.removeData(i);
                                    }
                                }
                            });
                        }
                    });

            // Second request, sent without waiting for the first; its answer fills the unchosen
            // grid.
            String url_unselected = Urls.APP_BASE_HOST + Urls.CHANNEL_UNSELECTED;
        OkHttpUtils.get().url(url_unselected)
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId", UrlParams.getDeviceId())
                .addHeader("accessToken", UrlParams.getToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("GGGGGGGGG", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        ChannelGson channelGson = gson.fromJson(response, ChannelGson.class);
                        // As with the first request, a response without data leaves the empty list
                        // in place.
                        if (channelGson.getData() != null){
                            mUnselectedDatas = channelGson.getData();

                        }
                        mRecycleUnSelected.setLayoutManager(new GridLayoutManager(SelectActivity.this, 4));
                        mUnSelectedAdatper = new UnSelectedRecycleAdapter(SelectActivity.this, mUnselectedDatas);
                        mRecycleUnSelected .setAdapter(mUnSelectedAdatper);
                        mUnSelectedAdatper.notifyDataSetChanged();
                        mRecycleUnSelected .addItemDecoration(new SpaceItemDecoration(8));
                        mUnSelectedAdatper.setOnItemClickListener(new UnSelectedRecycleAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(UnSelectedRecycleAdapter.MyViewHolder holder, int pos) {
                                // Appends to the end of the selected list, once that list has
                                // loaded, then removes from unselected. The order keeps pos valid
                                // for the get.
                                if (mSelectedAdatper != null) {
                                    mSelectedAdatper.addData(mUnselectedDatas.get(pos), mSelectedDatas.size());
                                    mUnSelectedAdatper.removeData(pos);
                                    // Adding a channel marks the caller for refresh; removing one
                                    // does not set the flag here.
                                    needRefresh = true;
                                }
                            }

                            @Override
                            public void onItemLongClickListener(UnSelectedRecycleAdapter.MyViewHolder holder, int pos) {

                            }
                        });
                    }
                });

        /** 完成选择监听 */
        mFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until my channels have loaded there is no list to save; an empty one would wipe them.
                if (mSelectedAdatper != null) {
                    saveUserChannel();
                }
            }
        });

        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return button and the back key build the same result, so both tell the
                // caller whether to reload.
                Intent intent = new Intent();
                intent.putExtra("NEED_REFRESH", needRefresh);
                // Result code 99 carries NEED_REFRESH back to the activity that started this one.
                setResult(99, intent);
                SelectActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("NEED_REFRESH", needRefresh);
        setResult(99, intent);
        finish();
    }


    private void saveUserChannel(){
        SaveUserGson saveUserGson = new SaveUserGson();
        List<SaveUserGson.NewChannelsBean> listNew = new ArrayList<>();
        // Builds the body from the chosen list as it is at the moment of the tap: one entry per
        // channel, holding only its channel code, in display order.
        for(int i = 0; i < mSelectedDatas.size(); i ++){
            SaveUserGson.NewChannelsBean newChannels = new SaveUserGson.NewChannelsBean();
            newChannels.setChannelCode(mSelectedDatas.get(i).getChannelCode());
            listNew.add(newChannels);
        }
        saveUserGson.setNewChannels(listNew);
        Gson mGson = new Gson();
        String url = Urls.APP_BASE_HOST + Urls.SAVE_CHANNEL;

        // The SaveUserGson is serialized by Gson and posted as JSON with the access token header.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), mGson.toJson(saveUserGson));
        Request request = new Request.Builder().
                url(url).
                post(body).
                addHeader("accessToken", UrlParams.getToken()).
                build();
        // A new OkHttpClient sends the call; its callbacks run off the main thread, so each Toast
        // below is posted with runOnUiThread.
        new OkHttpClient().
                newCall(request).
                enqueue(new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // A failed send only logs; needRefresh is left unchanged and no message is
                        // shown.
                        Log.e("GGGGGGG", e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        String responseText = response.body().string();
                        // Any response that reaches this point sets needRefresh before its code is
                        // checked, so a rejected save also asks the caller to reload.
                        needRefresh = true;
                        Gson gson = new Gson();
                        FeedBackHuiGson data = gson.fromJson(responseText, FeedBackHuiGson.class);
                        int code = data.getCode();

                        // 200 means saved, 403 means the token is no longer accepted and the user
                        // must log in again, and any other code is reported as a failed save.
                        if (code == 200){
                            //保存成功
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SelectActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (code == 403){
                            //token失效，需重新登录
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SelectActivity.this, "登录用户token失效，请重新登录！", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            //保存失败
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SelectActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }
                });
    }

    private void showAllDeleteIcons() {
        // Walks only the rows currently on screen and uses each row's child index as its index in
        // mSelectedDatas; fixed channels and "全部" keep their icon hidden.
        int childCount = mRecycleSelected.getChildCount();
        for(int i = 0; i < childCount ; i ++){

            View view = mRecycleSelected.getChildAt(i);
            ImageView delete = view.findViewById(R.id.delelte);
            // 不是固定频道也不是全部频道
            if (mSelectedDatas.get(i).getCustomizable() == 1 && !("全部".equals( mSelectedDatas.get(i).getChannelName()))) {
                delete.setVisibility(View.VISIBLE);
            }
        }
        isDeleteIconsShow = true;
    }

    private void hideAllDeleteIcons() {
        // Hides the icon on every on-screen row with no channel check, then clears the mode flag.
        int childCount = mRecycleSelected.getChildCount();
        for(int i = 0; i < childCount ; i ++){

            View view = mRecycleSelected.getChildAt(i);
            ImageView delete = view.findViewById(R.id.delelte);
            delete.setVisibility(View.INVISIBLE);
        }
        isDeleteIconsShow = false;
    }

    private void showAllAddIcons() {
        // The unchosen rows reuse the delelte view id for their add icon, and every on-screen row
        // shows it.
        int childCount = mRecycleUnSelected.getChildCount();
        for(int i = 0; i < childCount ; i ++){

            View view = mRecycleUnSelected.getChildAt(i);
            ImageView add = view.findViewById(R.id.delelte);
            add.setVisibility(View.VISIBLE);
        }
    }

}
