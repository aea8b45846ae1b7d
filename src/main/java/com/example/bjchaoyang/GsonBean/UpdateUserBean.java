/*
 * Request body of the edited user data, with sex as a String. Any field not set stays null, which
 * default Gson omits.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * Request body: the user's edited data.
 */
public class UpdateUserBean {
    private String nickName;
    private String sex;
    private String address;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
