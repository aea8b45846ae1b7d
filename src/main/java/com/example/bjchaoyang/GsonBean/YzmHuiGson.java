package com.example.bjchaoyang.GsonBean;

/**
 * The {code, msg} answer, as FeedBackHuiGson.
 */
public class YzmHuiGson extends FeedBackHuiGson {
}
