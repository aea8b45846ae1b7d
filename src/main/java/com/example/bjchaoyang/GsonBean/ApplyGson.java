package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * Activity rows, as ActivityGson.DataBean.
 */
public class ApplyGson {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends ActivityGson.DataBean {
    }
}
