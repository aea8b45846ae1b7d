package com.example.bjchaoyang.GsonBean;

/**
 * Whether the user likes and has collected a target.
 */
public class DZCollectStatBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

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
