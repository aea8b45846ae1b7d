/*
 * Gson shape for a list of news rows, with code and msg. Each row carries id, type, title, time,
 * two int display flags and a list of images, each with URL and description.
 */
package com.example.bjchaoyang.GsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of news rows.
 */
public class MessageListGson extends FeedBackHuiGson {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Rows and their images are Serializable, so a row can be put into an Intent or Bundle; any
     * new field must also be serializable, or writing the row fails.
     */
    public static class DataBean implements Serializable {
        private String id;
        private int newsType;
        private String title;
        private String newsTime;
        private int simpleNewsFlag;
        private int listLayout;
        /**
         * Null, not an empty list, when the key is absent.
         */
        private List<ImgListBean> imgList;

        public String getId() {
            return id;
        }

        public int getNewsType() {
            return newsType;
        }

        public String getTitle() {
            return title;
        }

        public String getNewsTime() {
            return newsTime;
        }

        public int getSimpleNewsFlag() {
            return simpleNewsFlag;
        }

        public int getListLayout() {
            return listLayout;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public static class ImgListBean implements Serializable {
            private String url;
            private String description;

            public String getUrl() {
                return url;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
