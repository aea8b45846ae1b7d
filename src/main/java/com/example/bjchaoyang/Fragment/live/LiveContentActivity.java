/*
 * Shows one live broadcast, using the intent's "id" extra as liveId for two server requests: one
 * for the broadcast details and one for a paged list of image-and-text items. The detail response
 * picks one of three displays: the Tencent live player when the status is 1 and a play URL exists,
 * the JZ recorded-video player when the record flag is 1 and a replay URL exists, or otherwise a
 * cover image. The item list, loadMode and currentpage are shared between the refresh and
 * load-more listeners and the list response callback. Live playback events drive a loading
 * animation, and lifecycle callbacks release both players.
 */
package com.example.bjchaoyang.Fragment.live;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.Adapter.live.LiveImageTextAdapter;
import com.example.bjchaoyang.GsonBean.LiveConnectGson;
import com.example.bjchaoyang.GsonBean.LiveImageTextGson;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class LiveContentActivity extends AppCompatActivity implements ITXLivePlayListener, View.OnClickListener {

    private TXLivePlayer mLivePlayer;
    private TXCloudVideoView mPlayerView; //视频播放容器
    /**
     * Set by the refresh listeners before each list request and read later in the response
     * callback; it starts at 0 so the first load from onCreate replaces the list.
     */
    private int loadMode=0;
    private ImageView mLoadingView;
    private TextView live_title,live_jiejian;
    /**
     * Overwritten by checkPlayUrl with the RTMP or FLV type for each accepted URL before startPlay
     * passes it to the player.
     */
    private int mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;// 直播
    private ImageView live_details_return;
    private ImageView iv_detailCoverUrl;

    //无数据提示
    private ImageView img_no_data;

    private RecyclerView live_tuwen;//图文
    private String liveId=null;
    private LiveImageTextAdapter liveImageTextAdapter;
    /**
     * The same list instance given to the adapter in initView; the list callback changes it in
     * place and then notifies the adapter.
     */
    private List<LiveImageTextGson.DataBean> dataList=new ArrayList<>();
    /**
     * currentpage is the page number sent as pageNum; after two load-more gestures it is 3, so the
     * request asks for page 3 with a page size of 10.
     */
    private int currentpage=1,pageSize=10;
    private JZVideoPlayerStandard recordPlayer;
    private FrameLayout video_frame;
    private SmartRefreshLayout mRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_content);
        // initView must run before both requests because it reads liveId and binds every view
        // their callbacks write to.
        initView();
        liveDetail();//直播详情
        loadContentList();//内容列表

    }

    //初始化
    private void initView(){
        // Read once here and reused as the liveId parameter of both requests.
        liveId=getIntent().getStringExtra("id");
        live_title=(TextView)findViewById(R.id.live_title);
        live_jiejian=(TextView)findViewById(R.id.live_jiejian);
        img_no_data=(ImageView)findViewById(R.id.img_no_data);
        live_tuwen=(RecyclerView)findViewById(R.id.live_tuwen);
        liveImageTextAdapter=new LiveImageTextAdapter(this,dataList);
        live_tuwen.setAdapter(liveImageTextAdapter);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        live_tuwen.setLayoutManager(layoutManager);
        //返回
        live_details_return=(ImageView)findViewById(R.id.live_details_return);
        live_details_return.setOnClickListener(this);

        iv_detailCoverUrl=(ImageView)findViewById(R.id.iv_detailCoverUrl);
        //直播播放器
        if(mLivePlayer==null){
            // Created even when the broadcast later turns out not to be live; onDestroy stops it
            // in every case.
            mLivePlayer=new TXLivePlayer(this);
        }
        video_frame=(FrameLayout)findViewById(R.id.video_frame);
        mPlayerView=(TXCloudVideoView)findViewById(R.id.video_view);
        recordPlayer=(JZVideoPlayerStandard)findViewById(R.id.record_player);
        mLoadingView=(ImageView)findViewById(R.id.loadingImageView);
        mRefreshLayout=(SmartRefreshLayout)findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The load mode and page must be set before the request, because the response callback
                // reads them to decide between replacing and appending.
                loadMode=0;
                currentpage=1;
                loadContentList();
                // Called right after the asynchronous request starts, so the refresh indicator
                // closes before the response arrives.
                refreshlayout.finishRefresh();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadMode=1;
                // The page is advanced before the request is sent. If page 2 fails, onError moves
                // currentpage back to 1.
                currentpage++;
                loadContentList();//内容列表
                refreshlayout.finishLoadmore();
            }
        });
    }

    //直播详情
    private void liveDetail(){
        // Device type, device id and liveId go as query parameters, and the token goes in the
        // accessToken header.
        String url= Urls.APP_BASE_HOST+Urls.LIVE_DETAIL;
        OkHttpUtils.get()
                .url(url)
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId",UrlParams.getDeviceId())
                .addHeader("accessToken",UrlParams.getToken())
                .addParams("liveId",liveId)
                .build()
                .execute(new StringCallback() {
                    // On failure nothing changes, so the title, description and player area keep
                    // their layout defaults.
                    @Override
                    public void onError(Request request, Exception e) {
                    }
                    @Override
                    public void onResponse(String response) {
                        Gson gson=new Gson();
                        LiveConnectGson liveConnectGson=gson.fromJson(response,LiveConnectGson.class);
                        LiveConnectGson.DataBean dataBean=liveConnectGson.getData();
                        // Only a 200 code with a non-null data object updates the screen. Any
                        // other response leaves it as it is.
                        if(liveConnectGson.getCode()==200&&dataBean!=null){
                            live_title.setText(dataBean.getLiveName());
                            live_jiejian.setText(dataBean.getLiveDesc());
                            String url=dataBean.getFlvPlay();
                            // Live takes precedence: with status 1, a play URL and also a replay
                            // URL, the live stream is played and the replay is ignored.
                            if(dataBean.getLiveStatus()==1&& !TextUtils.isEmpty(url)){
                                recordPlayer.setVisibility(View.GONE);
                                iv_detailCoverUrl.setVisibility(View.GONE);
                                video_frame.setVisibility(View.VISIBLE);
                                mPlayerView.setVisibility(View.VISIBLE);
                                startPlay(url);
                            }else if(dataBean.getRecordFlag()!=null&&dataBean.getRecordFlag()==1&&!TextUtils.isEmpty(dataBean.getReplayUrl())){
                                iv_detailCoverUrl.setVisibility(View.GONE);
                                mPlayerView.setVisibility(View.GONE);
                                video_frame.setVisibility(View.VISIBLE);
                                recordPlayer.setVisibility(View.VISIBLE);
                                // Prepares the recorded player with the replay URL and an empty
                                // title in normal (non-fullscreen) mode.
                                recordPlayer.setUp(dataBean.getReplayUrl(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
                            }else {
                                // Fallback: the whole video frame is hidden and the cover is
                                // shown, using the bundled placeholder image when the cover URL is
                                // empty.
                                video_frame.setVisibility(View.GONE);
                                iv_detailCoverUrl.setVisibility(View.VISIBLE);
                                if(TextUtils.isEmpty(dataBean.getCoverUrl())){
                                    Glide.with(LiveContentActivity.this).load(R.mipmap.place).into(iv_detailCoverUrl);
                                }else {
                                    Glide.with(LiveContentActivity.this).load(dataBean.getCoverUrl()).into(iv_detailCoverUrl);
                                }
                            }
                        }
                    }
                });
    }

    //内容列表
    private void loadContentList(){
        // Same parameters and header as the detail request, plus pageNum from currentpage and
        // pageSize.
        String url= Urls.APP_BASE_HOST+Urls.LIVE_CONTENT_LIST;
        OkHttpUtils.get()
                .url(url)
                .addParams("deviceType", UrlParams.getDeviceType())
                .addParams("deviceId",UrlParams.getDeviceId())
                .addHeader("accessToken",UrlParams.getToken())
                .addParams("liveId",liveId)
                .addParams("pageNum" ,currentpage+"")
                .addParams("pageSize", pageSize+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed load-more asks for the same page next time.
                        if(loadMode==1){
                            currentpage--;
                        }
                    }
                    @Override
                    public void onResponse(String response) {
                        Gson gson=new Gson();
                        LiveImageTextGson liveImageTextGson=gson.fromJson(response,LiveImageTextGson.class);
                        List<LiveImageTextGson.DataBean> dataBeans=liveImageTextGson.getData();
                        if(liveImageTextGson.getCode()==200&&dataBeans!=null&&dataBeans.size()>0){
                            img_no_data.setVisibility(View.GONE);
                            live_tuwen.setVisibility(View.VISIBLE);
                            // A loadMode of 0 (first load or pull-to-refresh) replaces the list; 1
                            // (load more) appends to it.
                            if(loadMode==0){
                                dataList.clear();
                                dataList.addAll(dataBeans);
                                liveImageTextAdapter.notifyDataSetChanged();
                            }else{
                                // With 10 items held and a page of 10 arriving, oldSize is 10 and
                                // newSize is 20, so 10 items are reported as inserted at position
                                // 10.
                                int oldSize=dataList.size();
                                dataList.addAll(dataBeans);
                                int newSize=dataList.size();
                                liveImageTextAdapter.notifyItemRangeInserted(oldSize,newSize-oldSize);
                            }
                        }else {
                            // Failed, empty or non-200 responses never clear the list. The no-data
                            // image appears only when nothing has been loaded, so an empty refresh
                            // keeps the earlier items on screen.
                            if(dataList.isEmpty()){
                                img_no_data.setVisibility(View.VISIBLE);
                                live_tuwen.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 判断直播播放地址的合法性，目前支持RTMP和FLV地址
     */
    private boolean checkPlayUrl(final String playUrl) {
        // This first check admits http, https, rtmp and "/" prefixes. The branch below then
        // rejects "/" paths and http(s) addresses without ".flv", so an https address ending in
        // .m3u8 passes here but fails there.
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://") && !playUrl.startsWith("/"))) {
            Toast.makeText(getApplicationContext(), "播放地址不合法，直播目前仅支持rtmp和flv播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Sets mPlayType as a side effect, which startPlay relies on when it calls the player.
        if(playUrl.startsWith("rtmp://")){
            mPlayType=TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        }else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))&& playUrl.contains(".flv")){
            mPlayType=TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }else {
            Toast.makeText(getApplicationContext(), "播放地址不合法，直播目前仅支持rtmp和flv播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean startPlay(String playUrl) {

        try {
            // The animation starts before validation and is stopped again if the URL is rejected.
            startLoadingAnimation();

            if(!checkPlayUrl(playUrl)){
                stopLoadingAnimation();
                return false;
            };
            // The view, listener, render settings and config are all applied before startPlay so
            // the first frames use them.
            mLivePlayer.setPlayerView(mPlayerView);
            mLivePlayer.setPlayListener(this);
            mLivePlayer.setRenderRotation(0);
            mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();

            //直播,缓存5s
            mPlayConfig.setAutoAdjustCacheTime(false);
            mPlayConfig.setCacheTime(5);

            //设置播放器缓存策略
            mLivePlayer.setConfig(mPlayConfig);
            mLivePlayer.startPlay(playUrl, mPlayType);
        } catch (Throwable e) {
            // Any Throwable from the player setup is logged here instead of escaping, and the
            // method then returns true.
            Log.e("闪退捕获", "TXYun Exception: " + e.getStackTrace());
        }
        return true;
    }


    /**
     * Called from onPlayEvent on a network disconnect or the end of play. It removes this activity
     * as the play listener before stopping the player.
     */
    private void stopPlay() {

        stopLoadingAnimation();

        if (mLivePlayer != null) {
            mLivePlayer.stopRecord();
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }

    }
    private void startLoadingAnimation() {
        // The cast requires the loading view's drawable to be an AnimationDrawable. The null guard
        // only covers the view itself.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    private void stopLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.live_details_return){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the JZ player handles the back press itself, the activity stays open.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing releases the recorded-video players. The live player keeps its session until a
        // stop event or onDestroy.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the live player whether or not it was started, then lets the video view release
        // its own resources.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
    }
    /**
     * 网络状态通知
     */
    @Override
    public void onNetStatus(Bundle bundle) {
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        Log.d("playEventLog=>", "receive event: " + event + ", " + param.getString(TXLiveConstants.EVT_MSG));
        // Play begin and the first I-frame both hide the animation, a loading event shows it, and
        // a disconnect or end stops playback.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnimation();
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            stopPlay();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            startLoadingAnimation();
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            stopLoadingAnimation();
        } else if (event == TXLiveConstants.PLAY_EVT_CHANGE_ROTATION) {
            // A rotation change returns here and never reaches the negative-code check below.
            return;
        }

        // Any event with a negative code, including one already handled above, also shows the
        // player's message text as a toast.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString(TXLiveConstants.EVT_MSG), Toast.LENGTH_SHORT).show();
        }
    }
}
