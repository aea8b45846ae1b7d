/*
 * Gson shape for a list of activities: the base code and msg, plus one row per activity with id,
 * cover, title, time span, type and status. Numbers missing from the JSON read as 0.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * A page of activities.
 */
public class ActivityGson extends FeedBackHuiGson {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String coverUrl;
        private String title;
        /**
         * Begin and end times are kept as the strings the server sends, unparsed.
         */
        private String beginTime;
        private String endTime;
        private int activityType;
        private int activityStatus;

        public String getId() {
            return id;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getActivityType() {
            return activityType;
        }

        public int getActivityStatus() {
            return activityStatus;
        }
    }
}
