package com.example.bjchaoyang.GsonBean;

/**
 * Request body: send a verify code to this mobile.
 */
public class YzmGson {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
