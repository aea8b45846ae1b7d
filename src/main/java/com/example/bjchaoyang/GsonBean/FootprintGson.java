package com.example.bjchaoyang.GsonBean;

/**
 * News rows (title and time), as MessageListGson.DataBean.
 */
public class FootprintGson {

    public static class DataBean extends MessageListGson.DataBean {
    }
}
