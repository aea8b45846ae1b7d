/*
 * Gson shape for a list of comments; each row is the CommentHeadBean row plus its own id.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * A page of comments (replies).
 */
public class CommentListBean extends FeedBackHuiGson {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends CommentHeadBean.DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
