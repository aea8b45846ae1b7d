/*
 * Connects every entry of the page to one click handler that opens the matching screen. onResume
 * refreshes the name and avatar from SpUtils each time the page shows. Logout fires three JSON
 * POSTs through post, each sent in the background with the accessToken header. It then clears the
 * stored login and closes the page without waiting for any answer.
 */
package com.example.bjchaoyang.Mypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.bjchaoyang.GsonBean.PushSwitchRequestBean;
import com.example.bjchaoyang.GsonBean.tools.SpUtils;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 我的: the logged-in user (stored name and avatar) and the entries of my page; logout.
 */
public class MyPageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_page);
        // Every id here also needs a case in onClick, or a tap on it does nothing.
        int[] ids = {R.id.my_return, R.id.my_message, R.id.my_personal, R.id.my_integral, R.id.my_collect,
                R.id.my_footprint, R.id.my_apply, R.id.my_system, R.id.my_logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /** The stored name and avatar, read again each time the page is shown (personal data may have saved a new name). */
    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.my_name)).setText(SpUtils.getInsentce().getLoginName());
        Glide.with(this).load(SpUtils.getInsentce().getLoginImg()).into((ImageView) findViewById(R.id.my_header));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.my_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.my_personal:
                startActivity(new Intent(this, PersonalDataActivity.class));
                break;
            case R.id.my_integral:
                Intent intent = new Intent(this, IntegralistActivity.class);
                // The integral page gets the device type and the token in its URL, read at tap
                // time. For example: .../2019/integralList.html?deviceType=D&accessToken=T.
                intent.putExtra("sc_list", Urls.H5_BASE_HOST + "/2019/integralList.html" +
                        "?deviceType=" + UrlParams.getDeviceType() +
                        "&accessToken=" + UrlParams.getToken());
                startActivity(intent);
                break;
            case R.id.my_collect:
                startActivity(new Intent(this, CollectActivity.class));
                break;
            case R.id.my_footprint:
                startActivity(new Intent(this, FootprintActivity.class));
                break;
            case R.id.my_apply:
                startActivity(new Intent(this, ApplyActivity.class));
                break;
            case R.id.my_system:
                startActivity(new Intent(this, SystemActivity.class));
                break;
            case R.id.my_logout:
                logout();
                break;
        }
    }

    /**
     * 注销三个接口: logout ends the session; then, logged out, the device is bound to no user and keeps its push setting.
     */
    private void logout() {
        // post builds each request, accessToken header included, at the moment it is called. The
        // logout request is therefore built before the stored login is cleared, and the two later
        // ones after.
        post(Urls.LOGOUT, new JsonObject());
        SpUtils.getInsentce().clear(this);
        SpUtils.getInsentce().clearHeader(this);
        JsonObject bind = new JsonObject();
        bind.addProperty("deviceId", UrlParams.getDeviceId());
        post(Urls.BIND_REGIST_ID, bind);
        PushSwitchRequestBean pushSwitch = new PushSwitchRequestBean();
        // The stored push choice: "push_open" sends pushFlag 1. Any other value sends 0, as does
        // the "null_switch" default used when nothing was stored.
        String tag_push = getSharedPreferences("push_switch", Context.MODE_PRIVATE).getString("tag_push", "null_switch");
        pushSwitch.setPushFlag("push_open".equals(tag_push) ? 1 : 0);
        pushSwitch.setDeviceId(UrlParams.getDeviceId());
        post(Urls.PUSH_SWITCH, pushSwitch);
        // Closes at once. The three calls were enqueued and complete on their own, in no
        // guaranteed order.
        finish();
    }

    private void post(String path, Object body) {
        // The body is Gson's JSON for any object, so both a JsonObject and a bean like
        // PushSwitchRequestBean work. An empty JsonObject sends {}.
        Request request = new Request.Builder()
                .url(Urls.APP_BASE_HOST + path)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body)))
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        // Each call uses a new OkHttpClient and runs off the main thread. Failures are ignored and
        // answers are not read.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Closing the body releases the connection; the answer itself is dropped.
                response.body().close();
            }
        });
    }
}
