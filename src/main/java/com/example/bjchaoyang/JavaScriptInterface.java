/*
 * Exposes methods to WebView JavaScript through @JavascriptInterface. changeActivity opens a
 * native screen chosen by the usage code fixed at construction. share4CYYX builds a web share of a
 * link and opens a share panel on the UI thread. The given context starts activities, loads the
 * share thumbnail and shows toasts. Sharing casts that context to Activity.
 */
package com.example.bjchaoyang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.example.bjchaoyang.Fragment.DetailsActivity;
import com.example.bjchaoyang.Fragment.DetailsCommentActivity;
import com.example.bjchaoyang.Fragment.server.ServiceWebActivity;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.common.CommonUtils;
import com.example.bjchaoyang.common.GsonUtils;
import com.example.bjchaoyang.common.SpecialChannelEnum;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * JS交互类
 */

public class JavaScriptInterface {
    //显示的内容
    public static final int SERVICE_SEARCH = 4;
    /**
     * Usage codes for the two-argument constructor; changeActivity switches on them.
     */
    public static final int SERVICE_DETAIL = 3;
    public static final int VIDEO_NEWS_DETAIL = 2;
    public static final int COMMENT_DETAIL = 1;

    Context mContext;
    /**
     * With the one-argument constructor this stays 0, which matches no case, so changeActivity
     * then only logs.
     */
    private int mUsage;
    /**
     * 构造函数
     * @param context:上下文
     */
    public JavaScriptInterface(Context context) {
        mContext = context;
    }
    public JavaScriptInterface(Context context,int usage) {
        mContext = context;
        mUsage = usage;
    }

    @JavascriptInterface
    public void changeActivity(String id) {
        // The argument is logged at error level for every usage before the switch.
        Log.e("H5->Native", "JS Param="+id );
        switch (mUsage){
            case COMMENT_DETAIL:
                Intent detailIntent = new Intent(mContext, DetailsCommentActivity.class);
                // The string from the page is passed on unchanged as the comment id.
                detailIntent.putExtra("commentId", id);
                mContext.startActivity(detailIntent);
                break;
            case VIDEO_NEWS_DETAIL:
                String url;
                // The id is inserted as-is; for id "42" this gives H5_BASE_HOST +
                // "/videoDetail.html?targetId=42&deviceType=" plus the device type.
                url=Urls.H5_BASE_HOST+ "/videoDetail.html?targetId="+id+"&deviceType="+ UrlParams.getDeviceType();
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra("details", url);
                intent.putExtra("message_id", id);
                intent.putExtra("channelCode", SpecialChannelEnum.SP.getCode());
                mContext.startActivity(intent);
                break;
            case SERVICE_DETAIL:
                // For this usage the argument is a JSON object, not an id. Its "url" and
                // "serviceName" fields are read, and the casts below require both to be strings.
                Map service = GsonUtils.parseJSON(id, HashMap.class);
                Intent serviceIntent = new Intent(mContext, ServiceWebActivity.class);
                serviceIntent.putExtra("serverweburl",(String) service.get("url"));
                serviceIntent.putExtra("servername",(String) service.get("serviceName"));
                mContext.startActivity(serviceIntent);
                break;
            case SERVICE_SEARCH:
                Intent searchIntent = new Intent(mContext, SearchActivity.class);
                // The argument is ignored; the search screen always opens with type "3".
                searchIntent.putExtra("type", "3");
                mContext.startActivity(searchIntent);
                break;
        }
    }

    /**
     * 朝阳易修分享
     * @param linkUrl
     * @param title
     * @param playNum 播放量
     */
    @JavascriptInterface
    public void share4CYYX(String linkUrl, String title,int playNum){
        // The thumbnail comes from the share_img_bg drawable turned into a Bitmap, not from the
        // page.
        Bitmap shareIcon = CommonUtils.drawableToBitamp(mContext.getResources().getDrawable(R.drawable.share_img_bg));
        UMImage thumb = new UMImage(mContext, shareIcon);
        // The suffix starts with "&", so linkUrl is expected to carry a query already; "p?id=1"
        // becomes "p?id=1&isappinstalled=0&deviceType=android".
        String shareUrl = linkUrl + "&isappinstalled=0&deviceType=android";
        final UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        // For playNum 120 the description reads "播放量120".
        web.setDescription("播放量" + playNum);//描述
        // The cast requires the context to be an Activity; the panel offers only the three listed
        // platforms. The page calls in on the WebView's bridge thread, so the panel opens on the
        // UI thread.
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareAction((Activity) mContext).withMedia(web).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).open();
            }
        });
    }
    /**
     * Start and success do nothing. Failure and cancel each show a long toast through mContext.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A throwable with no message yields the text "失败null" through string concatenation.
            Toast.makeText(mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
        }
    };
}
