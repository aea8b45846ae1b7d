/*
 * Gson shape of the channel list, with no code or msg. Each row's name, code and customizable flag
 * feed the channel grids.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * The news channels.
 */
public class ChannelGson {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String channelName;
        private String channelCode;
        /**
         * SelectedRecycleAdapter lets only rows with value 1 be removed.
         */
        private int customizable;

        public String getChannelName() {
            return channelName;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public int getCustomizable() {
            return customizable;
        }
    }
}
