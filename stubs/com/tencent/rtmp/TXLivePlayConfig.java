// Stand-in for Tencent LiteAV's TXLivePlayConfig (com.tencent.rtmp): the player's cache settings, which the
// stand-in player (it plays nothing) does not use.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
    }

    public void setCacheTime(float cacheTime) {
    }
}
