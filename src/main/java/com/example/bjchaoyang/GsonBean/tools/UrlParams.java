/*
 * Supplies request parameters: the saved login token via SpUtils, a device id from DeviceUtils,
 * and the fixed device type android.
 */
package com.example.bjchaoyang.GsonBean.tools;

import com.example.bjchaoyang.MyApp;

public class UrlParams {
    public static String getToken() {
        return SpUtils.getInsentce().getToken();
    }
    public static String getDeviceId() {
        return DeviceUtils.getUniqueId(MyApp.context);
    }
    public static String getDeviceType() {
        return "android";
    }
}
