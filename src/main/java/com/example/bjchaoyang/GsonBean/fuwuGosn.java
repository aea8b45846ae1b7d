/*
 * Gives a service row type its own name, with every field and accessor of OftenUseServiceListBean.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * Service rows, as ServerListGson.DataBean.OftenUseServiceListBean.
 */
public class fuwuGosn {

    public static class DataBean extends ServerListGson.DataBean.OftenUseServiceListBean {
    }
}
