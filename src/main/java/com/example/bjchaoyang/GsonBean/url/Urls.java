/*
 * Central table of server hosts and endpoint paths as public static strings. Endpoint paths are
 * relative with no leading slash, while the app host ends with a slash, so joining the two gives a
 * single separator. The H5 host has no trailing slash, and its page paths begin with one. The
 * fields are not final, so any code can reassign them at runtime.
 */
package com.example.bjchaoyang.GsonBean.url;

public class Urls {

    //服务器地址
    public static String APP_BASE_HOST ="https://app.newsapp.example/";
    /**
     * Reassigning this at runtime does not update LEGAL_CONTRACT_LINK, which is built from it once
     * when the class initializes.
     */
    public static String H5_BASE_HOST ="https://h5.newsapp.example"; // 正式服务器
    /**
     * Begins with a slash to pair with H5_BASE_HOST, which has none at its end.
     */
    public static String H5_MULTI_MEDIA = "/meltMedia.html";
    public static String SHARE_APP_LINK = "https://fir.im/megw";//应用内分享


    /**
     * Sits under a webservice prefix, unlike the other endpoint paths.
     */
    public static String polymericInfo = "webservice/polymericInfo";
    /**
     * Like the login, logout and search paths, this one has no group prefix before its name.
     */
    public static String DETAIL_MSG = "userMsgDetail";

    //获取验证码
    public static String VerifyCode = "sendVerifyCode";

    //手机登录
    public static String MOBILE_LOGIN = "mobileLogin";
    //游客登录
    public static String TOURIST_LOGIN = "touristLogin";
    //第三方登录
    public static String THIRD_LOGIN = "thirdLogin";

    //获取个人页信息
    public static String DETAIL_USER_INFO = "detailUserInfo";

    //获取轮播
    public static String CAROUSEL = "carousel/list";
    //获取首页服务的四个功能
    public static String TOP4_SERVICE = "service/top4";

    //注销
    public static String LOGOFF = "logOff";

    //版本信息
    public static String VERSION_INFO = "appVersion/versionInfo";

    //最新活动更多
    public static String ALL_ACTIVITYS = "activity/allActivitys";

    //意见反馈
    public static String FEEDBACK_ADD = "feedback/add";

    //更新积分
    public static String SCORE_UPDATE = "score/update";

    //注销三个接口
    public static String LOGOUT = "logout";
    /**
     * These two, with LOGOUT above, are the three calls listed under the logout heading.
     */
    public static String BIND_REGIST_ID = "notification/bindDeviceAndRegId";
    public static String PUSH_SWITCH = "notification/switch";

    //我的信息
    public static String MY_MSG = "userMsgList";

    //更新个人信息
    public static String UPLOAD_HEAD_PIC = "uploadHeadPic";
    public static String EDIT_USER_INFO = "editUserInfo";

    //通过NewsId获取新闻详情/推荐
    public static String RECOMMENDATIONS = "news/recommendations";
    //评论
    public static String ADD_COMMENT = "comment/addComment";
    //获取所有回复
    public static String ALL_REPLY = "comment/getAllReply";
    //频道
    public static String CHANNEL_UNSELECTED = "channel/channelsUserNotSelected";
    //新闻列表
    public static String NEWS_LIST = "news/newsList";

    //获取用户报名的活动
    public static String MY_APPLY = "activity/userSignActivitys";

    //获取热词
    public static String HOT_WORDS = "hotWords";
    /**
     * Search paths, like HOT_WORDS, have no group prefix.
     */
    public static String SEARCH_AUTO_COMPLETE = "searchAutoComplete";
    public static String HYBRID_SEARCH = "hybridSearch";
    //频道
    public static String SAVE_CHANNEL = "channel/saveUserChannels";
    /**
     * Shares the channel prefix with SAVE_CHANNEL and CHANNEL_UNSELECTED.
     */
    public static String USER_CHANNELS = "channel/userChannels";

    public static String CY_DAILY_LIST = "news/chaoYangDailyList";
    public static String DYNAMIC_CHANNEL = "news/dynamicChannel";
    public static String TARGET_COMMENT_DETAIL = "comment/targetCommentDetail";

    public static String LIVE_CONTENT_LIST = "live/liveContentList";
    public static String ALL_LIVES = "live/allLives";
    public static String LATEST_NEWS = "news/latestNewsList";
    public static String LIVE_DETAIL = "live/liveDetail";
    public static String LIVING = "live/living";
    public static String SHORT_VIDEO_DETAIL = "news/shortVideoDetail";
    public static String GET_HOME_MODULE = "sysModule/getHomeDetailInfoList";
    public static String SAVE_USER_SERVICE = "service/saveUserService";
    public static String ALL_SERVICE = "service/allServiceList";
    public static String ACTIVITY_PROGRESSING = "activity/progressing";//报名中的活动

    public static String SUPPORT_COLLECT_STATUS = "userAction/getSupportAndCollectStatus";//获取点赞、收藏状态
    public static String SUPPORT_OR_COLLECT = "userAction/supportOrCollect";//点赞/收藏
    public static String GET_SHARE_INFO = "common/getShareInfo";//分享获取
    public static String SHARE_ADD_SCORE = "news/shareAddScore";//分享增加积分
    public static String USER_VIEW_LIST = "view/userViewList";//用户浏览历史列表
    public static String USER_COLLECT_LIST = "collect/userCollectList";//用户收藏历史列表

    //法律条款和服务协议的  固定地址
    public static String LEGAL_CONTRACT_LINK =H5_BASE_HOST+"/2019/privacyPolicyAndUserAgreement.html";

}
