package com.example.bjchaoyang.GsonBean;

/**
 * Request body: like or collect a target, or take it back.
 */
public class MessageDZCollectBean {
    private int actionType;
    private int targetType;
    private String targetId;
    private int op;

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setOp(int op) {
        this.op = op;
    }
}
