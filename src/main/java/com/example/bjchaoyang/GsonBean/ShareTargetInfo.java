/*
 * Share card answer: a cover URL, a title and a subtitle under data, next to the FeedBackHuiGson
 * fields. Strings missing from the answer read as null.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * What a share of a target shows.
 */
public class ShareTargetInfo extends FeedBackHuiGson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String coverUrl;
        private String title;
        private String subTitle;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }
    }
}
