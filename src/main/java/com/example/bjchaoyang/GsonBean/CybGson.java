/*
 * Gson shape for a list of titled pages, each with the URL to open; code and msg come from the
 * base class.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * The pages of the special channel.
 */
public class CybGson extends FeedBackHuiGson {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String pageUrl;

        public String getTitle() {
            return title;
        }

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
