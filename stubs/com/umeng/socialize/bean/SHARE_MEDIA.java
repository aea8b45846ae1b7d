// Stand-in for Umeng Share (com.umeng.socialize.bean.SHARE_MEDIA), which the Maven registry does not serve:
// the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE
}
