/*
 * Gson shape for a list of live broadcasts, with no code or msg; each row has id, cover, name, an
 * int status, time text and view count.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * A page of live broadcasts.
 */
public class PlayGson {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String coverUrl;
        private String liveName;
        private int liveStatus;
        /**
         * The time is kept as the text the server sends, not parsed.
         */
        private String liveTimeStr;
        private int viewNum;

        public String getId() {
            return id;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getLiveName() {
            return liveName;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public String getLiveTimeStr() {
            return liveTimeStr;
        }

        public int getViewNum() {
            return viewNum;
        }
    }
}
