/*
 * Request body for posting a comment: set the text, the target's id and its numeric type, and Gson
 * writes all three fields. targetType is 0 if never set.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * Request body: a comment on a target.
 */
public class CommentHuiFuBean {
    private String comment;
    private String targetId;
    private int targetType;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }
}
