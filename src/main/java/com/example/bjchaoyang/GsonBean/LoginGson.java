/*
 * Request body for logging in with a mobile number and verify code, plus device type and id. Each
 * field is a string set before Gson writes it; unset fields stay null, and Gson leaves nulls out
 * by default.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * Request body: the mobile login with its verify code.
 */
public class LoginGson {
    private String mobile;
    private String verifyCode;
    private String deviceType;
    private String deviceId;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
