package com.example.bjchaoyang.GsonBean.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id that identifies this install to the server: made on first use and kept in preferences.
 */
public class DeviceUtils {
    public static String getUniqueId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = preferences.getString("uniqueId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("uniqueId", id).commit();
        }
        return id;
    }
}
