/*
 * Gson shape of one live broadcast's details: name, description, FLV play address, status, record
 * flag, replay URL and cover.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * One live broadcast: its stream, replay and cover.
 */
public class LiveConnectGson extends FeedBackHuiGson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String liveName;
        private String liveDesc;
        private String flvPlay;
        /**
         * A plain int, so it reads 0 when the key is absent.
         */
        private int liveStatus;
        /**
         * Integer rather than int, so a missing or null recordFlag stays null; unboxing it into an
         * int then throws NullPointerException.
         */
        private Integer recordFlag;
        private String replayUrl;
        private String coverUrl;

        public String getLiveName() {
            return liveName;
        }

        public String getLiveDesc() {
            return liveDesc;
        }

        public String getFlvPlay() {
            return flvPlay;
        }

        public int getLiveStatus() {
            return liveStatus;
        }

        public Integer getRecordFlag() {
            return recordFlag;
        }

        public String getReplayUrl() {
            return replayUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
