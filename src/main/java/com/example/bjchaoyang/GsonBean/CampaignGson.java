package com.example.bjchaoyang.GsonBean;

/**
 * Activity rows, as ActivityGson.DataBean.
 */
public class CampaignGson {

    public static class DataBean extends ActivityGson.DataBean {
    }
}
