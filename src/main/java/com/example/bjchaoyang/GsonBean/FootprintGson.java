package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * News rows (title and time), as MessageListGson.DataBean.
 */
public class FootprintGson {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends MessageListGson.DataBean {
    }
}
