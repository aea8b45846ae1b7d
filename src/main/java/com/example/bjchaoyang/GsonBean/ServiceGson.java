package com.example.bjchaoyang.GsonBean;

/**
 * The user's services, as ServerListGson.DataBean.
 */
public class ServiceGson {

    public static class DataBean extends ServerListGson.DataBean {
    }
}
