/*
 * Shows one item's web page in a WebView and adds a bar of buttons under it for like, collect,
 * share and comment. The page URL gets the user's token and device id appended to it. onCreate
 * calls initView and then initWebView. This order matters: initView reads the intent extras and
 * creates the loading dialog, and initWebView uses both. Like and collect clicks swap their icon
 * pair at once and then post the change through dzOrCollect. Share first fetches share info, and
 * comments go through a KeyMapDailog to sendHuiFu. OkHttp enqueue callbacks run off the main
 * thread, so they reach the UI through runOnUiThread.
 */
package com.example.bjchaoyang.Fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.GsonBean.CommentHuiFuBean;
import com.example.bjchaoyang.GsonBean.DZCollectStatBean;
import com.example.bjchaoyang.GsonBean.FeedBackHuiGson;
import com.example.bjchaoyang.GsonBean.MessageDZCollectBean;
import com.example.bjchaoyang.GsonBean.ShareTargetInfo;
import com.example.bjchaoyang.GsonBean.tools.KeyMapDailog;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.JavaScriptInterface;
import com.example.bjchaoyang.LoginaActivity;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.common.GsonUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

public class HDDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView hd_details_return;
    private TextView hd_details_title;
    private WebView hd_details_web;
    private String hd_name;
    /**
     * Both loading and sharing append '&'-joined parameters to this value, so it is expected to
     * already carry a query part.
     */
    private String hd_web;
    private LoadingDailog loadingDailog;
    private ImageView details_reload;
    //点赞，取消点赞
    private ImageView message_dz;
    private ImageView message_undz;
    //收藏，取消收藏
    private ImageView message_uncollect;
    private ImageView message_collect;
    //分享
    private ImageView message_share;
    //评论
    private LinearLayout comment_comment_linear;
    /**
     * The delayed runnable in onClick reads this field when it fires, not when it was posted, so
     * it acts on whichever dialog was stored last.
     */
    private KeyMapDailog dialog;
    private String hd_id;
    /**
     * Stays true until the first onPageFinished, which triggers one extra reload and clears it.
     * Later reloads, including the reload button, never repeat that extra pass.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hddetails);
        initView();
        initWebView();
    }

    /**
     * Configures the settings, both clients and the JS bridge before calling loadUrl, so the very
     * first navigation already goes through these handlers.
     */
    private void initWebView() {
        WebSettings settings = hd_details_web.getSettings();

        //编码
        settings.setDefaultTextEncodingName("utf-8");

        /**设置适应屏幕*/
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);

        //添加dom存储API
        settings.setDomStorageEnabled(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Below KITKAT, automatic image loading starts off so the text renders first;
        // onPageFinished turns it back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);    //支持自动加载图片
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        //https 网页不加载 http 资源（网页带着 token 和 JS 接口）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        hd_details_web.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

            //其他站点的链接交给外部应用打开，不在带 token 和 JS 接口的网页里加载
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only a link whose host equals the host of Urls.H5_BASE_HOST, ignoring case,
                // returns false and loads in place. A link with no host, such as "tel:123", gives
                // getHost() null, so equalsIgnoreCase is false and it goes to an external app.
                if (Uri.parse(Urls.H5_BASE_HOST).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                    return false;
                }
                // ACTION_VIEW lets the system pick an app. The method returns true whether or not
                // one was found, so the WebView stays on the current page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // 没有应用能打开这个链接
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //重新加载图片
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }

                // 首次加载完成后再刷新一次
                if (firstLoad) {
                    view.reload();
                    firstLoad = false;
                }

            }
        });

        hd_details_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The dialog closes only when progress reaches 100. The reload button shows it
                // again before reloading so it covers the new load too.
                if (newProgress == 100) {
                    loadingDailog.dismiss();
                }
            }
        });
        hd_details_web.getSettings().setJavaScriptEnabled(true);
        //评论JS交互
        JavaScriptInterface javaScriptInterface = new JavaScriptInterface(this, JavaScriptInterface.COMMENT_DETAIL);

        hd_details_web.addJavascriptInterface(javaScriptInterface, "registerCommentForJS");
        //WebView加载web资源
        hd_details_web.loadUrl(hd_web + "&accessToken=" + UrlParams.getToken() + "&deviceId=" + UrlParams.getDeviceId());
    }

    /**
     * Shows the loading dialog first, so it is visible before initWebView starts the load. The
     * back key or a touch outside can dismiss it. It binds every button to this activity's
     * onClick, then reads the extras.
     */
    private void initView() {
        loadingDailog = new LoadingDailog.Builder(HDDetailsActivity.this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        loadingDailog.show();
        hd_details_return = (ImageView) findViewById(R.id.hd_details_return);
        hd_details_return.setOnClickListener(this);
        details_reload = (ImageView) findViewById(R.id.details_reload);
        details_reload.setOnClickListener(this);
        hd_details_title = (TextView) findViewById(R.id.hd_details_title);
        hd_details_web = (WebView) findViewById(R.id.hd_details_web);
        //点赞和取消点赞
        message_dz = (ImageView) findViewById(R.id.message_dz);
        message_dz.setOnClickListener(this);
        message_undz = (ImageView) findViewById(R.id.message_undz);
        message_undz.setOnClickListener(this);
        //收藏和取消收藏
        message_collect = (ImageView) findViewById(R.id.message_collect);
        message_collect.setOnClickListener(this);
        message_uncollect = (ImageView) findViewById(R.id.message_uncollect);
        message_uncollect.setOnClickListener(this);
        //分享
        message_share = (ImageView) findViewById(R.id.message_share);
        message_share.setOnClickListener(this);
        //评论
        comment_comment_linear = (LinearLayout) findViewById(R.id.comment_comment_linear);
        comment_comment_linear.setOnClickListener(this);

        // Missing extras come back as null. hd_id goes out as the targetId of every request, and
        // hd_web is the base of both the loaded and the shared URL.
        Intent intent = getIntent();
        hd_name = intent.getStringExtra("hd_name");
        hd_web = intent.getStringExtra("hd_web");
        hd_id = intent.getStringExtra("hd_id");
        hd_details_title.setText(hd_name);

        //初始化點贊數據
        initSupportOrCollectView();
    }

    /**
     * 初始化支持收藏的状态显示
     */
    private void initSupportOrCollectView() {
        // Sends a GET with targetId and the token header. When the reply's code is 200, it shows
        // one icon of each pair: a status of 1 shows message_dz or message_collect, and any other
        // value shows the "un" icon. Errors and other codes change nothing, so the layout's
        // default visibility remains.
        final String url = Urls.APP_BASE_HOST + Urls.SUPPORT_COLLECT_STATUS;

        OkHttpUtils
                .get()
                .addParams("targetId", hd_id)
                .addHeader("accessToken", UrlParams.getToken())
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String data) {

                        Gson gson = new Gson();
                        DZCollectStatBean dzCollectStatBean = gson.fromJson(data, DZCollectStatBean.class);
                        if (dzCollectStatBean.getCode() == 200) {
                            DZCollectStatBean.DataBean dzCollectStatBeanData = dzCollectStatBean.getData();
                            int supportStatus = dzCollectStatBeanData.getSupportStatus();
                            int collectStatus = dzCollectStatBeanData.getCollectStatus();
                            if (supportStatus == 1) {
                                message_dz.setVisibility(View.VISIBLE);
                                message_undz.setVisibility(View.GONE);
                            } else {
                                message_undz.setVisibility(View.VISIBLE);
                                message_dz.setVisibility(View.GONE);
                            }
                            if (collectStatus == 1) {
                                message_collect.setVisibility(View.VISIBLE);
                                message_uncollect.setVisibility(View.GONE);

                            } else {
                                message_uncollect.setVisibility(View.VISIBLE);
                                message_collect.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }

    /**
     * Serializes targetId, op, actionType and targetType with Gson and POSTs them as JSON with the
     * accessToken header, using a new OkHttpClient for each call. In onClick, actionType is 1 for
     * the dz pair and 2 for the collect pair, and targetType is always 2. op is 2 from message_dz
     * or message_collect and 1 from their "un" counterparts. For example, tapping message_collect
     * sends op 2, actionType 2, targetType 2.
     */
    private void dzOrCollect(int op, int actionType, int targetType) {
        final String url = Urls.APP_BASE_HOST + Urls.SUPPORT_OR_COLLECT;
        MessageDZCollectBean messageDZCollectBean = new MessageDZCollectBean();
        messageDZCollectBean.setActionType(actionType);
        messageDZCollectBean.setTargetType(targetType);
        messageDZCollectBean.setTargetId(hd_id);
        messageDZCollectBean.setOp(op);

        Gson gson = new Gson();
        String params = gson.toJson(messageDZCollectBean);
//        json串
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(mediaType, params);

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("GGGGGGG", e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String dataInfo = response.body().string();
                final FeedBackHuiGson feedBackHuiGson=GsonUtils.parseJSON(dataInfo, FeedBackHuiGson.class);
                if (feedBackHuiGson == null) {//不是服务器的 JSON 应答（如网关的错误页）按失败处理
                    // Passes a synthetic IOException carrying the HTTP status to the callback's
                    // own onFailure, so replies that aren't JSON are logged the same way as
                    // network errors.
                    onFailure(request, new IOException("HTTP " + response.code()));
                    return;
                }
                // The msg is toasted whatever the code is, so a rejected request shows its text
                // too. The icons already swapped in onClick stay as they are.
                if (feedBackHuiGson.getMsg()!=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HDDetailsActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The four like and collect cases swap the icons before the request is sent. The
        // message_dz and message_collect cases send op 2 and the other two send op 1.
        switch (v.getId()) {
            case R.id.hd_details_return:
                finish();
                break;
            case R.id.details_reload:
                loadingDailog.show();
                hd_details_web.reload();
                break;
            //点赞
            case R.id.message_dz:
                // A token equal to the text "null" counts as logged out and opens LoginaActivity.
                // No request is sent and no icon changes.
                if (!"null".equals(UrlParams.getToken())) {
                    message_dz.setVisibility(View.GONE);
                    message_undz.setVisibility(View.VISIBLE);
                    dzOrCollect(2, 1, 2);
                } else {
                    startActivity(new Intent(this, LoginaActivity.class));
                }

                break;
            //取消点赞
            case R.id.message_undz:
                if (!"null".equals(UrlParams.getToken())) {
                    message_dz.setVisibility(View.VISIBLE);
                    message_undz.setVisibility(View.GONE);
                    dzOrCollect(1, 1, 2);
                } else {
                    startActivity(new Intent(this, LoginaActivity.class));
                }

                break;
            //收藏
            case R.id.message_collect:
                if (!"null".equals(UrlParams.getToken())) {
                    message_collect.setVisibility(View.GONE);
                    message_uncollect.setVisibility(View.VISIBLE);
                    dzOrCollect(2, 2, 2);
                } else {
                    startActivity(new Intent(this, LoginaActivity.class));
                }

                break;
            //取消收藏
            case R.id.message_uncollect:
                if (!"null".equals(UrlParams.getToken())) {
                    message_collect.setVisibility(View.VISIBLE);
                    message_uncollect.setVisibility(View.GONE);
                    dzOrCollect(1, 2, 2);
                } else {
                    startActivity(new Intent(this, LoginaActivity.class));
                }

                break;
            case R.id.message_share:
                // The share type is passed as the string "2". The shared link is hd_web with an
                // extra isappinstalled parameter, without the token and device id that the WebView
                // adds.
                share(this, hd_id, "2", hd_web + "&isappinstalled=0");
                break;
            case R.id.comment_comment_linear:
                if (!"null".equals(UrlParams.getToken())) {
                    // A KeyMapDailog is created on each tap, so every comment gets a new dialog
                    // with a new listener.
                    dialog = new KeyMapDailog("评论回复：", new KeyMapDailog.SendBackListener() {

                        @Override
                        public void sendBack(final String inputText) {
                            // new Handler() binds to the looper of the thread that calls sendBack.
                            // After 2000 ms it hides the dialog's progress, sends the comment and
                            // dismisses the dialog, so the request starts two seconds after the
                            // user taps send.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.hideProgressdialog();
                                    sendHuiFu(inputText, hd_id);
                                    dialog.dismiss();
                                }
                            }, 2000);

                        }
                    });
                    dialog.show(getSupportFragmentManager(), "dialog");
                } else {
                    startActivity(new Intent(this, LoginaActivity.class));
                }
                break;
        }
    }

    /**
     * Fetches title, subtitle and cover for the target before opening the share panel. A code
     * other than 200 leaves dataBean null, so doShare uses its fallbacks. onError does nothing, so
     * a network failure opens no panel at all.
     */
    private void share(final Activity activity, String targetId, String targetType, final String shareUrl) {
        OkHttpUtils
                .get()
                .addParams("targetId", targetId)
                .addParams("targetType", targetType)
                .addHeader("accessToken", UrlParams.getToken())
                .url(Urls.APP_BASE_HOST + Urls.GET_SHARE_INFO)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String data) {

                        Gson gson = new Gson();
                        ShareTargetInfo shareTargetInfo = gson.fromJson(data, ShareTargetInfo.class);

                        ShareTargetInfo.DataBean dataBean = null;
                        if (shareTargetInfo.getCode() == 200) {
                            dataBean = shareTargetInfo.getData();
                        }

                        doShare(activity, shareUrl, dataBean);
                    }
                });
    }

    /**
     * Each field falls back on its own. A cover URL that is missing or empty switches the
     * thumbnail to the app logo, and an empty title becomes "分享". For example, data with a cover
     * but an empty subtitle keeps the cover and uses the fixed description.
     */
    private void doShare(final Activity activity, String shareUrl, final ShareTargetInfo.DataBean dataBean) {
        UMImage image = null;
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getCoverUrl())) {
            image = new UMImage(activity, dataBean.getCoverUrl());
        } else {
            image = new UMImage(activity, R.mipmap.logo);
        }

        UMWeb web = new UMWeb(shareUrl);
        web.setTitle((dataBean != null && !TextUtils.isEmpty(dataBean.getTitle())) ? dataBean.getTitle() : "分享");//标题
        web.setThumb(image);  //缩略图
        web.setDescription((dataBean != null && !TextUtils.isEmpty(dataBean.getSubTitle())) ? dataBean.getSubTitle() : "属于朝阳群众的APP");//描述

        // The panel lists Sina, WeChat Moments and WeChat in that order. Results come back through
        // shareListener.
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .open();
    }

    /**
     * Only errors and cancels give the user feedback, each as a long toast posted to the UI
     * thread. onStart and onResult do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override

        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, final Throwable t) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The throwable's message is appended as it is to the fixed prefix.
                    Toast.makeText(HDDetailsActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();

                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HDDetailsActivity.this, "取消了", Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    //发布回复
    private void sendHuiFu(String huiFuInfo, String id) {
        final String url = Urls.APP_BASE_HOST + Urls.ADD_COMMENT;
        CommentHuiFuBean commentDetailInfo = new CommentHuiFuBean();
        commentDetailInfo.setComment(huiFuInfo);
        commentDetailInfo.setTargetId(id);
        commentDetailInfo.setTargetType(2);
        Gson gson = new Gson();
        String params = gson.toJson(commentDetailInfo);
     /*   json串*/
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(mediaType, params);

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("accessToken", UrlParams.getToken())
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e("GGGGGGG", e.getMessage());
                // The toast is posted to the UI thread because OkHttp calls onFailure on its own
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(HDDetailsActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String dataInfo = response.body().string();
                final FeedBackHuiGson feedBackHuiGson = GsonUtils.parseJSON(dataInfo, FeedBackHuiGson.class);
                if (feedBackHuiGson == null) {//不是服务器的 JSON 应答（如网关的错误页）按失败处理
                    // Routing to onFailure means a reply that isn't JSON shows "评论失败", the same as
                    // a network error.
                    onFailure(request, new IOException("HTTP " + response.code()));
                    return;
                }
                // Both branches toast the server's msg, so success and rejection look alike except
                // for that text.
                if (feedBackHuiGson.getCode() == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HDDetailsActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HDDetailsActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    });
                }

            }
        });
    }
}
