/*
 * Gson shape for a list of activity rows with the same fields as ActivityGson's rows, plus code
 * and msg.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * Activity rows, as ActivityGson.DataBean.
 */
public class ApplyGson extends FeedBackHuiGson {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends ActivityGson.DataBean {
    }
}
