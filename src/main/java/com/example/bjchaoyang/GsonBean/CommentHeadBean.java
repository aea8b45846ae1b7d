/*
 * Gson shape of a single comment, with code and msg: the author's head image and name, the text,
 * the time as a string, and an int authorFlag. CommentListBean's rows extend this row and add an
 * id.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * One comment.
 */
public class CommentHeadBean extends FeedBackHuiGson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fromUserHead;
        private String fromUserName;
        private String comment;
        private String commentTime;
        /**
         * Reads 0 when the key is absent.
         */
        private int authorFlag;

        public String getFromUserHead() {
            return fromUserHead;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public String getComment() {
            return comment;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public int getAuthorFlag() {
            return authorFlag;
        }
    }
}
