/*
 * Gson shape for a list of posts in a live broadcast. Each post has the poster's head image and
 * name, an audit time string, text, and one file given by type, URL and cover.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * A page of a live broadcast's picture-and-text posts.
 */
public class LiveImageTextGson extends FeedBackHuiGson {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userHead;
        private String userName;
        private String auditTime;
        private String desc;
        /**
         * An int that reads 0 when the key is absent.
         */
        private int fileType;
        private String fileUrl;
        private String coverUrl;

        public String getUserHead() {
            return userHead;
        }

        public String getUserName() {
            return userName;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public String getDesc() {
            return desc;
        }

        public int getFileType() {
            return fileType;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
