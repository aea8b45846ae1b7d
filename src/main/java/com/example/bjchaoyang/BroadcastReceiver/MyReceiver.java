/*
 * Handles push-service broadcasts by comparing the intent action against fixed action strings.
 * Registration, custom-message and notification-received actions are only logged. When a
 * notification is opened, the JSON in the bundle extra is parsed and MainActivity is started in a
 * new task with its fields as intent extras. The rich-push callback and connection actions do
 * nothing, and every exception raised in onReceive is caught and discarded. printBundle renders a
 * bundle as text with one line per key and expands the JSON extra key by key.
 */
package com.example.bjchaoyang.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.bjchaoyang.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Only the notification-opened branch reads the bundle, and a null bundle there throws
            // inside the inner try, where the failure is logged.
            Bundle bundle = intent.getExtras();

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Log.d(TAG, "JPush用户注册成功");

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "接受到推送下来的自定义消息");


            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "接受到推送下来的通知");
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "用户点击打开了通知");


                try {
                    String extraString = bundle.getString("cn.jpush.android.EXTRA");
                    JSONObject jsonObject = new JSONObject(extraString);

                    Intent mainIntent = new Intent(context, MainActivity.class);
                    // A receiver's context is not an Activity, so starting an activity from it
                    // needs this flag.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainIntent.putExtra("openNotification", true);
                    // Each get call throws if its key is missing, so all five fields must be
                    // present in the JSON or no activity starts.
                    mainIntent.putExtra("type", jsonObject.getInt("type"));
                    mainIntent.putExtra("targetId", jsonObject.getString("targetId"));
                    mainIntent.putExtra("targetTitle", jsonObject.getString("targetTitle"));
                    mainIntent.putExtra("coverUrl", jsonObject.getString("coverUrl"));
                    mainIntent.putExtra("activityType", jsonObject.getString("activityType"));
                    context.startActivity(mainIntent);




                } catch (Exception e) {
                    Log.w(TAG, "Unexpected: extras is not a valid json", e);
                    // Handling stops here after the warning, and the outer catch is not involved.
                    return;
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a string with a newline before each entry, so an empty bundle yields an empty string.
     * An extra of {"type":1} adds the line key:cn.jpush.android.EXTRA, value: [type - 1].
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra adds no line at all for this key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                }

            } else {
                // Every other key is printed through the untyped get, using its value's string
                // form.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
