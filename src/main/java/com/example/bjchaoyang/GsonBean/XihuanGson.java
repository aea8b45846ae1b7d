package com.example.bjchaoyang.GsonBean;

/**
 * News rows, as MessageListGson.DataBean.
 */
public class XihuanGson {

    public static class DataBean extends MessageListGson.DataBean {
    }
}
