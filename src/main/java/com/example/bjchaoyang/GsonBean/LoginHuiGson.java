package com.example.bjchaoyang.GsonBean;

/**
 * The answer of the mobile login: the same shape as UserDateBean.
 */
public class LoginHuiGson extends UserDateBean {
}
