/*
 * String constants: a WeChat app id, the names "thirdAuthType" and "code", and the user fields
 * userId, nickName, headerUrl and sex.
 */
package com.example.bjchaoyang;

public class Constants {
    //微信id
    public static final String WX_API_ID = "YOUR_WX_APP_ID";

    public static final String THIRD_LOGIN_TYPE = "thirdAuthType";
    public static final String THIRD_LOGIN_CODE = "code";

    public static final String USERID = "userId";
    public static final String NICK_NAME = "nickName";
    public static final String HEADER_URL = "headerUrl";
    public static final String SEX = "sex";
}
