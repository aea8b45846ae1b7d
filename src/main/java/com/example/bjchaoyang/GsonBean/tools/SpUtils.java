/*
 * Reads login data that SharedPreferences keeps in four separate private files, one key per file,
 * and can empty two of those files. The getters use the application-wide MyApp.context, while the
 * clear methods use the context they are given. The singleton holds no state, so every call
 * reopens its preferences file.
 */
package com.example.bjchaoyang.GsonBean.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.bjchaoyang.MyApp;

public class SpUtils {
    private static SpUtils spUtils;

    private SpUtils() {
    }

    public static SpUtils getInsentce() {
        if (spUtils ==null) {
            synchronized (SpUtils.class) {
                if (spUtils == null) {
                    spUtils = new SpUtils();
                }
            }
        }
        return spUtils;
    }
    public String getToken() {
        SharedPreferences preferences = MyApp.context.getSharedPreferences("login_token", Context.MODE_PRIVATE);
        // When no token is stored this returns the four-letter string "null", not a null reference
        // as the other getters do.
        return preferences.getString("token","null");
    }
    public String getLoginImg() {
        SharedPreferences preferences = MyApp.context.getSharedPreferences("login_img", Context.MODE_PRIVATE);
        return preferences.getString("loginimg",null);
    }
    public String getLoginName() {
        SharedPreferences preferences = MyApp.context.getSharedPreferences("login_name", Context.MODE_PRIVATE);
        return preferences.getString("loginname",null);
    }
    public String getUserPhone() {
        SharedPreferences preferences = MyApp.context.getSharedPreferences("user_phone", Context.MODE_PRIVATE);
        return preferences.getString("userphone",null);
    }

    public void clear(Context context) {
        SharedPreferences loginToken = context.getSharedPreferences("login_token", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = loginToken.edit();
        edit.clear();
        // commit writes synchronously and its boolean result is ignored; only the token file is
        // emptied, while name, phone and image stay.
        edit.commit();
    }

    public void clearHeader(Context context) {
        SharedPreferences loginImg = context.getSharedPreferences("login_img", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = loginImg.edit();
        edit.clear();
        edit.commit();
    }
}
