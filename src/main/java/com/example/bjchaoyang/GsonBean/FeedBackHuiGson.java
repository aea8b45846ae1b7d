package com.example.bjchaoyang.GsonBean;

/**
 * The server's plain answer {code, msg}.
 */
public class FeedBackHuiGson {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
