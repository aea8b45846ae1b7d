/*
 * Gson shape for a list of news rows, with no code or msg, reusing MessageListGson's image row
 * type.
 */
package com.example.bjchaoyang.GsonBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of news/newsList rows as the message tabs show them.
 */
public class CompleteGson {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int displayOrder;
        private String title;
        /**
         * The JSON key is newsTime while the field and its getter say newTime; the field can be
         * renamed only while this annotation keeps the key.
         */
        @SerializedName("newsTime")
        private String newTime;
        private String coverUrl;
        private List<MessageListGson.DataBean.ImgListBean> imgList;

        public int getDisplayOrder() {
            return displayOrder;
        }

        public String getTitle() {
            return title;
        }

        public String getNewTime() {
            return newTime;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public List<MessageListGson.DataBean.ImgListBean> getImgList() {
            return imgList;
        }
    }
}
