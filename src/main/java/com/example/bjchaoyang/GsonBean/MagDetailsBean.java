/*
 * Gson shape of one notice's body: a single content string under data, beside code and msg.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * One notice's text.
 */
public class MagDetailsBean extends FeedBackHuiGson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
