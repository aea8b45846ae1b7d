// Stand-in for Umeng Share (com.umeng.socialize.UMShareAPI), which the Maven registry does not serve: a plain stand-in
// for the QQ/Sina sign-in. getPlatformInfo completes at once (on the main thread) with a profile whose ids are made
// from the platform's name, so the same platform always signs in as the same user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_INFO = 2;
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        UMSLEnvelopeBuild.mContext = context.getApplicationContext();
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String id = "standin_" + platform.name().toLowerCase();
        final Map<String, String> profile = new HashMap<>();
        profile.put("openid", id);
        profile.put("uid", id);
        profile.put("name", platform.name() + "用户");
        profile.put("gender", "男");
        profile.put("profile_image_url", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_INFO, profile);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
