/*
 * Splash screen. On the first launch it opens WelcomeGuideActivity. Otherwise it fetches a
 * carousel list and shows the first image for five seconds before opening MainActivity. A Timer
 * counts down on the skip label once a second. A Handler posts the delayed jump to MainActivity,
 * and tapping the label jumps early and drops that jump. Every path to MainActivity goes through
 * enterHomeActivity, which also finishes this screen. onDestroy drops the pending jump and cancels
 * the Timer.
 */
package com.example.bjchaoyang;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.BannerGson;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.common.GsonUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static android.content.ContentValues.TAG;

public class DynamicSPActivity extends AppCompatActivity implements View.OnClickListener{


    private ImageView iv_bynamic_sp;
    private TextView tv_jump_over;
    private Handler handler;
    private Runnable runnable;

    /**
     * The count is decremented before it is shown. Ticks at 0 to 4 s show 4 down to 0, and the
     * tick at 5 s sets it to -1, which cancels the timer and hides the label.
     */
    private int recLen=5;
    /**
     * A java.util.Timer starts its thread when it is constructed and can be scheduled only until
     * it is cancelled, so onDestroy must cancel it even if it never ran.
     */
    Timer timer=new Timer();
    TimerTask task=new TimerTask(){
        @Override
        public void run() {
            // The TimerTask runs on the Timer's own thread, so the label is changed on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    tv_jump_over.setText("跳过 "+recLen+"s");
                    if(recLen<0){
                        timer.cancel();
                        tv_jump_over.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences mySharedPreferences= getSharedPreferences("launchGuide",
                Activity.MODE_PRIVATE);
        // The default is false, so a missing key counts as a first launch.
        Boolean is_launched=mySharedPreferences.getBoolean("guide",false);
        if(!is_launched){
            Intent intent=new Intent(DynamicSPActivity.this,WelcomeGuideActivity.class);
            startActivity(intent);
            // No layout is set on this path, and finish keeps Back from returning to an empty
            // screen.
            finish();
        }else {
            setContentView(R.layout.activity_dynamic_sp);
            initView();

            initData();
        }
    }

    private void initData() {
        final String url = Urls.APP_BASE_HOST + Urls.CAROUSEL;
        // The request sends deviceType, deviceId and useType "4"; the answer comes back as a
        // string and is parsed as BannerGson.
        OkHttpUtils.get().addParams("deviceType", UrlParams.getDeviceType()).addParams("deviceId", UrlParams.getDeviceId()).addParams("useType", "4")
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d(TAG, "onError: "+ e.getMessage());
                        // Without the carousel the splash goes straight home, unless it has gone.
                        if (isFinishing() || isDestroyed()) return;
                        enterHomeActivity();
                    }

                    @Override
                    public void onResponse(String s) {
                        // Skip may have gone home already, or the screen was destroyed, before
                        // this answer came.
                        if (isFinishing() || isDestroyed()) return;
                        BannerGson bannerGson = GsonUtils.parseJSON(s, BannerGson.class);
                        List<BannerGson.DataBean> data = bannerGson == null ? null : bannerGson.getData();
                        // A non-200 code, an empty list, no image or an answer that is not JSON
                        // goes straight home.
                        if (bannerGson != null && bannerGson.getCode()==200&&data!=null&&data.size()>0){
                            // Only the first carousel item is used; any others are ignored.
                            BannerGson.DataBean dataBean = data.get(0);
                            String imageUrl = dataBean.getImageUrl();
                            if (!TextUtils.isEmpty(imageUrl)){
                                Glide.with(DynamicSPActivity.this).load(imageUrl).into(iv_bynamic_sp);
                                // The first tick runs at once, then one every 1000 ms, in step
                                // with the 5000 ms jump posted below.
                                timer.schedule(task, 0, 1000);
                                handler=new Handler();
                                // runnable is set only here, so before a usable answer arrives it
                                // stays null and handler is also null; onClick and onDestroy test
                                // runnable for that reason.
                                handler.postDelayed(runnable=new Runnable() {
                                    @Override
                                    public void run() {
                                        enterHomeActivity();
                                    }
                                },5000);
                            }else {
                                enterHomeActivity();
                            }

                        }else {
                            enterHomeActivity();
                        }
                    }
                });
    }

    private void initView() {
        iv_bynamic_sp=(ImageView)findViewById(R.id.iv_bynamic_sp);
        tv_jump_over=(TextView)findViewById(R.id.tv_jump_over);
        tv_jump_over.setOnClickListener(DynamicSPActivity.this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_jump_over){
            // enterHomeActivity finishes this screen, but the posted Runnable would still fire and
            // start MainActivity a second time unless it is removed here.
            enterHomeActivity();
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    private void enterHomeActivity() {
        Intent intent=new Intent(DynamicSPActivity.this,MainActivity.class);
        // MainActivity receives launchAppFlag=true on every path from this screen.
        intent.putExtra("launchAppFlag", true);
        startActivity(intent);
        finish();
    }

    /**
     * Leaving during the countdown drops the pending redirect and stops the countdown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // If the countdown was never scheduled, this still ends the Timer's idle thread.
        timer.cancel();
    }
}
