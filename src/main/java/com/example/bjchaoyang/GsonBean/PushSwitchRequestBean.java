package com.example.bjchaoyang.GsonBean;

/**
 * Request body: push on (1) or off (0) for this device.
 */
public class PushSwitchRequestBean {
    private int pushFlag;
    private String deviceId;

    public void setPushFlag(int pushFlag) {
        this.pushFlag = pushFlag;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
