/*
 * Gson shape for a page of notices with code and msg; each row has an id, a title, a send time
 * string and an int read flag.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * A page of the user's notices.
 */
public class MsgNotificationBean extends FeedBackHuiGson {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String sendTime;
        /**
         * Reads 0 when the key is absent.
         */
        private int readFlag;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSendTime() {
            return sendTime;
        }

        public int getReadFlag() {
            return readFlag;
        }
    }
}
