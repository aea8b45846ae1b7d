package com.example.bjchaoyang.GsonBean;

/**
 * The news rows of a channel module, as MessageListGson.DataBean.
 */
public class dynamicGson {

    public static class DataBean {

        public static class NewsListBean extends MessageListGson.DataBean {
        }
    }
}
