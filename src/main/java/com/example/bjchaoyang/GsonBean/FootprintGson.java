package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * News rows (title and time), as MessageListGson.DataBean.
 */
public class FootprintGson extends FeedBackHuiGson {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends MessageListGson.DataBean {
    }
}
