package com.example.bjchaoyang.GsonBean;

/**
 * Activity rows, as ActivityGson.DataBean.
 */
public class ApplyGson {

    public static class DataBean extends ActivityGson.DataBean {
    }
}
