/*
 * Settings screen that shows the cache size, clears the cache after a confirmation dialog, and
 * toggles night mode and push. Each switch is a pair of images, one per state; a tap hides the
 * tapped one, shows the other, and writes the new state to shared preferences: "tag_mode" in
 * "mode_switch" and "tag_push" in "push_switch". Night mode lays a half-transparent black view
 * over the window through the WindowManager; onResume reapplies the saved mode and onDestroy
 * removes the overlay. A push change is also posted to the server, and its reply is only logged.
 */
package com.example.bjchaoyang.Mypage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bjchaoyang.GsonBean.PushSwitchRequestBean;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.Mypage.clearcache.DataCleanManager;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 系统设置界面
 */

public class SystemActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout clear_cache;
    private ImageView mode_switch;
    private ImageView mode_open;
    private ImageView mode_close;
    private ImageView push_open;
    private ImageView push_close;
    private ImageView system_return;
    private TextView cache_date;

    private WindowManager mWindowManager;//窗口管理器
    private View mNightView = null;//一个黑色半透明的view默认为空

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        setContentView(R.layout.activity_system);
        initView();
        showSettings();
    }

    private void showSettings() {
        try {
            // If computing the size throws, the stack trace is printed and the text keeps its
            // layout value.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            cache_date.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = getSharedPreferences("mode_switch", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferencesPush = getSharedPreferences("push_switch", Context.MODE_PRIVATE);
        // The defaults "null_mode" and "null_switch" mean that settings never saved fall into the
        // closed branches below.
        String tag_mode = sharedPreferences.getString("tag_mode", "null_mode");
        String tag_push = sharedPreferencesPush.getString("tag_push", "null_switch");
        if (tag_mode.equals("mode_open")) {
            show(mode_open, View.VISIBLE);
        } else {
            show(mode_close, View.VISIBLE);
        }
        if (tag_push.equals("push_open")) {
            show(push_open, View.VISIBLE);
        } else {
            show(push_close, View.VISIBLE);
        }
    }

    public void showGuideView() {
        View decorView = getWindow().getDecorView();
        final View guideView = decorView.findViewById(android.R.id.content);
        // Returns without building anything when the window has no content view.
        if (guideView == null) {
            return;
        }
        ViewParent parent = guideView.getParent();
        if (parent instanceof FrameLayout) {
            final FrameLayout frameParent = (FrameLayout) parent;//获取到了当前activity的根布局(framelayout)
            final LinearLayout linearLayout = new LinearLayout(this);//代表引导遮罩层
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundResource(R.color.transparency);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the layer removes it from the root frame it was created for.
                    frameParent.removeView(linearLayout);
                }
            });
        }
    }

    /** Shows or hides a switch placeholder with the frame that holds it and its word (开 / 关). */
    private static void show(View placeholder, int visibility) {
        // The parent is cast to View, so each placeholder must sit inside a view group; hiding the
        // parent also hides the word that goes with that state.
        placeholder.setVisibility(visibility);
        ((View) placeholder.getParent()).setVisibility(visibility);
    }

    private void initView() {
        cache_date = (TextView) findViewById(R.id.cache_date);
        clear_cache = (RelativeLayout) findViewById(R.id.clear_cache);
        clear_cache.setOnClickListener(this);
        mode_close = (ImageView) findViewById(R.id.mode_close);
        mode_close.setOnClickListener(this);
        mode_open = (ImageView) findViewById(R.id.mode_open);
        mode_open.setOnClickListener(this);
        push_close = (ImageView) findViewById(R.id.push_close);
        push_close.setOnClickListener(this);
        push_open = (ImageView) findViewById(R.id.push_open);
        push_open.setOnClickListener(this);
        system_return = (ImageView) findViewById(R.id.system_return);
        system_return.setOnClickListener(this);
    }


    @Override
    public void night() {
        // A full-window layer that is neither focusable nor touchable, so taps pass through to the
        // activity underneath; TRANSLUCENT lets the alpha of its color show.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        params.y = 10;
        if (mNightView == null) {
            mNightView = new TextView(this);
            // ARGB 0x80000000 is black at alpha 0x80, about half opacity; the view is created once
            // and reused on later calls.
            mNightView.setBackgroundColor(0x80000000);
        }
        // Adding a view that is already attached throws, for example when onResume reapplies night
        // mode after a tap already did; the empty catch keeps the single overlay in place.
        try {
            mWindowManager.addView(mNightView, params);
        } catch (Exception e) {

        }
    }

    @Override
    public void day() {
        try {
            // Also runs when no overlay is attached, such as on first resume in day mode, when
            // mNightView is still null; the exception that follows is caught and ignored.
            mWindowManager.removeView(mNightView);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        // Reapplies the saved mode every time the screen comes back to the front, before
        // super.onResume.
        SharedPreferences sharedPreferences = getSharedPreferences("mode_switch", Context.MODE_PRIVATE);
        String tag_mode = sharedPreferences.getString("tag_mode", "null_mode");
        if (tag_mode.equals("mode_open")) {
            night();
        } else day();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay from the WindowManager when the activity ends.
        day();
    }

    @Override
    public void onClick(View v) {
        // Both editors are opened on every click and committed at the end, even for cache and
        // back, where they hold no changes; commit writes synchronously.
        SharedPreferences mode_switch = getSharedPreferences("mode_switch", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit_mode = mode_switch.edit();
        SharedPreferences push_switch = getSharedPreferences("push_switch", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit_push = push_switch.edit();
        switch (v.getId()) {
            case R.id.clear_cache:
                clearCache();
                break;
            case R.id.system_return:
                finish();
                break;
            case R.id.mode_open://当是夜间模式时，点击切换白天模式
                show(mode_open, View.GONE);
                show(mode_close, View.VISIBLE);
                // This value is what showSettings and onResume read to decide between the two
                // modes.
                edit_mode.putString("tag_mode", "mode_close");
                day();
                break;
            case R.id.mode_close://当是白天模式时，点击切换夜间模式
                show(mode_open, View.VISIBLE);
                show(mode_close, View.GONE);
                edit_mode.putString("tag_mode", "mode_open");
                night();
                break;
            case R.id.push_open://当推送开启时，点击关闭推送
                show(push_open, View.GONE);
                show(push_close, View.VISIBLE);
                edit_push.putString("tag_push", "push_close");
                // The preference is written before the request is sent, so a failed request still
                // leaves the stored switch changed.
                pushCtrl(0);
                break;
            case R.id.push_close://当推送关闭时，点击开启推送
                show(push_open, View.VISIBLE);
                show(push_close, View.GONE);
                edit_push.putString("tag_push", "push_open");
                pushCtrl(1);
                break;
        }
        edit_mode.commit();
        edit_push.commit();
    }

    /**
     * 推送开关控制
     * @param pushFlag 0 关 ，1 开
     */
    private void pushCtrl(int pushFlag) {
        // The body holds the flag (0 off, 1 on) and the device id, serialized with Gson; the
        // access token goes in a header.
        final String url = Urls.APP_BASE_HOST + Urls.PUSH_SWITCH;
        PushSwitchRequestBean bean = new PushSwitchRequestBean();
        bean.setPushFlag(pushFlag);
        bean.setDeviceId(UrlParams.getDeviceId());
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(bean));
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Both outcomes are only logged; the UI and the preference do not depend on the
                // server's reply.
                Log.e("GGGGGGG", e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Log.e("GGGGGGG", response.toString());
            }
        });
    }

    /**
     * 清除缓存的提示
     */
    private void clearCache() {
        // Cancel just closes the dialog; nothing is deleted unless 确定 is tapped.
        new AlertDialog.Builder(SystemActivity.this).setTitle("清除缓存").setMessage("清除缓存会导致下载的内容删除，是否确定？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After clearing, the size is computed again so the label shows what is left; if
                // that throws, the old text stays.
                DataCleanManager.clearAllCache(SystemActivity.this);
                try {
                    String totalCacheSize = DataCleanManager.getTotalCacheSize(SystemActivity.this);
                    cache_date.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).create().show();
    }
}
