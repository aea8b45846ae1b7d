/*
 * Gson shape of the home carousel: code and msg, plus one row per slide with its image, alt text
 * and what tapping it opens, given by targetId, targetType, activityType and linkUrl.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * The home carousel: image rows and the page each one opens.
 */
public class BannerGson extends FeedBackHuiGson {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String imageUrl;
        private String imageAlt;
        private String targetId;
        /**
         * Gson sets int fields to 0 when the key is absent, so a 0 cannot be told apart from a
         * missing value.
         */
        private int targetType;
        private int activityType;
        private String linkUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImageAlt() {
            return imageAlt;
        }

        public String getTargetId() {
            return targetId;
        }

        public int getTargetType() {
            return targetType;
        }

        public int getActivityType() {
            return activityType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
