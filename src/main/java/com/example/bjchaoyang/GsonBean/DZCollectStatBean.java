/*
 * Gson shape of the like and collect state of one target: two int flags under data, beside code
 * and msg. A flag missing from the JSON reads as 0.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * Whether the user likes and has collected a target.
 */
public class DZCollectStatBean extends FeedBackHuiGson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int supportStatus;
        private int collectStatus;

        public int getSupportStatus() {
            return supportStatus;
        }

        public int getCollectStatus() {
            return collectStatus;
        }
    }
}
