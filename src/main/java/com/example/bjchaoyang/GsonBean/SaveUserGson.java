/*
 * Request body for the user's channel order. Gson writes the list in its given order, one object
 * per channel that holds only channelCode.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * Request body: the user's channels in order.
 */
public class SaveUserGson {
    private List<NewChannelsBean> newChannels;

    public void setNewChannels(List<NewChannelsBean> newChannels) {
        this.newChannels = newChannels;
    }

    public static class NewChannelsBean {
        private String channelCode;

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }
    }
}
