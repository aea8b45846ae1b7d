/*
 * Request body for a third-party login, filled by setters and written by Gson. An int left unset
 * is sent as 0. A String left unset stays null, and default Gson leaves it out of the JSON.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * Request body: the login through a third-party account.
 */
public class ThirdLoginJson {
    private String code;
    private int thirdAuthType;
    private int sex;
    private String headerUrl;
    private String nickName;
    private String userId;

    public void setCode(String code) {
        this.code = code;
    }

    public void setThirdAuthType(int thirdAuthType) {
        this.thirdAuthType = thirdAuthType;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
