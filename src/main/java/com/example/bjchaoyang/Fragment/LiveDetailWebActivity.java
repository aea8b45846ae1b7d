/*
 * Shows one live item's detail page from the H5 host in a WebView, with native buttons around it
 * for back, reload, like, collect, share and comment. onCreate runs initView first, which reads
 * the "id" extra, builds detailH5, binds the views and asks the server which like and collect
 * icons to show. It then runs initWebView, which configures the WebView and loads detailH5 with
 * the token and device id appended. The loading dialog shown in initView closes when page progress
 * reaches 100, and a load error swaps a reused error view into the WebView's parent until the next
 * page start. Like, collect and comment actions post JSON with an accessToken header and show the
 * server's message in a Toast, while sharing first fetches title, subtitle and cover and falls
 * back to defaults for each.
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
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

public class LiveDetailWebActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_title;

    /**
     * True until the first onPageFinished, which uses it to trigger one extra reload of the page.
     */
    private boolean firstLoad = true;
    /**
     * Shown in initView and again by the reload button; only onProgressChanged reaching 100
     * dismisses it in code, though the user can also cancel it.
     */
    private LoadingDailog loadingDailog;
    private ImageView details_return;
    private ImageView details_reload;
    private WebView mWebView;
    /**
     * Page URL without accessToken or deviceId, which are appended only in loadUrl, so the share
     * link built from this field carries neither.
     */
    private String detailH5;
    /**
     * Value of the "id" extra, sent as targetId by every request here; when the extra is missing
     * it is null and the URL reads "targetId=null".
     */
    private String liveId;
    /**
     * message_dz/message_undz and message_collect/message_uncollect form two pairs; each code path
     * that touches a pair shows one member and hides the other.
     */
    private ImageView message_dz;
    private ImageView message_undz;
    private ImageView message_collect;
    private ImageView message_uncollect;
    private ImageView message_share;
    /**
     * Kept in a field so the delayed runnable in the comment flow can hide its progress and
     * dismiss it.
     */
    private KeyMapDailog dialog;
    private LinearLayout comment_comment_linear;

    /**
     * Inflated once by initErrorPage, then added to and removed from the WebView's parent as
     * errors come and go.
     */
    private View mErrorView;
    /**
     * True from showErrorPage until the next hideErrorPage.
     */
    boolean mIsErrorPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        // initView must run first, because initWebView reads mWebView, detailH5 and loadingDailog,
        // which initView sets.
        initView();
        initWebView();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView along with the activity; onResume resumes both.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }
    private void initWebView() {
        //声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        //支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置WebView是否支持使用屏幕控件或手势进行缩放
        webSettings.setSupportZoom(true);
        // Lets page scripts use DOM storage such as localStorage.
        webSettings.setDomStorageEnabled(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//优先加载可视页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, compatibility mode lets an HTTPS page load some HTTP
            // subresources that the platform default would block.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Below KitKat, images are held back at first; onPageFinished switches auto-loading on
        // after the first page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        // 评论
        JavaScriptInterface jsi=new JavaScriptInterface(this,JavaScriptInterface.COMMENT_DETAIL);
        // Exposes jsi to page scripts as the global object registerCommentForJS; the H5 page can
        // call it only because JavaScript is enabled above.
        mWebView.addJavascriptInterface(jsi, "registerCommentForJS");

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // There is no path that calls proceed, so a resource with a certificate error is
                // never loaded.
                handler.cancel(); // 拒绝无效证书
            }
            // Links to other sites open in an outside app, not in this page with the token and the
            // JS bridge.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A same-host URL returns false and stays in this WebView. A link such as
                // "tel:123" has a null host, so equalsIgnoreCase returns false and the link goes
                // to an outside app.
                if (Uri.parse(Urls.H5_BASE_HOST).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no application can handle this link
                }
                // True is returned even when no app took the link, so the WebView stays on the
                // current page and the link is dropped.
                return true;
            }
            // 当webview将要加载错误时回调
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Every error reported through this four-argument callback puts the error view in
                // front of the WebView.
                showErrorPage();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load, including a reload from the error image, first clears the error
                // view; if it fails again, onReceivedError puts the view back.
                hideErrorPage();

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only true on pre-KitKat devices after the first page; on KitKat and above the
                // setting is already true and this is skipped.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }

                // The flag is cleared right after the reload is requested, so the reload's own
                // onPageFinished does not reload again.
                if (firstLoad) {
                    mWebView.reload();
                    firstLoad = false;
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 is the only point where the dialog is dismissed in code, so a load
                // that stalls below 100 leaves it up until the user cancels it.
                if (newProgress == 100)
                    loadingDailog.dismiss();
            }
        });
        // For id "12" this loads H5_BASE_HOST +
        // "/liveDetail.html?targetId=12&deviceType=android&accessToken=<token>&deviceId=<id>"; "&"
        // fits because detailH5 already has a query.
        mWebView.loadUrl(detailH5+"&accessToken="+UrlParams.getToken()+"&deviceId="+UrlParams.getDeviceId());
    }


    protected void showErrorPage() {//显示错误页面
        // The cast requires the layout to wrap the WebView directly in a LinearLayout.
        LinearLayout webParentView = (LinearLayout) mWebView.getParent();

        initErrorPage();//初始化自定义页面
        // Removing index 0 until one child remains keeps only the last child, so the WebView must
        // be the parent's last child. This also drops an earlier error view, so repeated errors
        // never stack two.
        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // Index 0 places the error view before the WebView inside the parent.
        webParentView.addView(mErrorView, 0,layoutParams);
        mIsErrorPage = true;
    }

    protected void hideErrorPage() {//隐藏错误页面
        LinearLayout webParentView = (LinearLayout)mWebView.getParent();
        mIsErrorPage = false;
        // Same loop as in showErrorPage; when the WebView is the parent's only child, this changes
        // nothing.
        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }
    }

    protected void initErrorPage() { //初始化自定义错误页面
        // Only the first call inflates; later calls reuse the same view and its image listener.
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.activity_error, null);
            ImageView error_img = (ImageView) mErrorView.findViewById(R.id.error_img);
            error_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloading makes onPageStarted hide the error view again.
                    mWebView.reload();
                }
            });
            mErrorView.setOnClickListener(null);
        }
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("直播详情");

        loadingDailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true).
                        setCancelOutside(true)
                .create();
        // Shown before the WebView is even set up; the chrome client dismisses it when progress
        // reaches 100.
        loadingDailog.show();

        Intent intent = getIntent();
        liveId = intent.getStringExtra("id");
        detailH5 = Urls.H5_BASE_HOST + "/liveDetail.html?targetId=" + liveId + "&deviceType=android";
        details_return = (ImageView) findViewById(R.id.details_return);
        details_return.setOnClickListener(this);
        details_reload = (ImageView) findViewById(R.id.details_reload);
        details_reload.setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.details_web);
        message_dz = (ImageView) findViewById(R.id.message_dz);
        message_dz.setOnClickListener(this);
        message_undz = (ImageView) findViewById(R.id.message_undz);
        message_undz.setOnClickListener(this);
        message_collect = (ImageView) findViewById(R.id.message_collect);
        message_collect.setOnClickListener(this);
        message_uncollect = (ImageView) findViewById(R.id.message_uncollect);
        message_uncollect.setOnClickListener(this);
        message_share = (ImageView) findViewById(R.id.message_share);
        message_share.setOnClickListener(this);

        comment_comment_linear = (LinearLayout) findViewById(R.id.comment_comment_linear);
        comment_comment_linear.setOnClickListener(this);

        // Until the server answers, each icon pair keeps the visibility the layout declares.
        initSupportOrCollectView();

    }

    /*
    * 初始化点赞和收藏
    * */
    private void initSupportOrCollectView() {

        String dzCollectUrl = Urls.APP_BASE_HOST+Urls.SUPPORT_COLLECT_STATUS;
        // Plain GET with targetId as a query parameter and the token in the accessToken header. On
        // error nothing happens, so the icons keep their layout state.
        OkHttpUtils.get()
                .addParams("targetId",liveId)
                .addHeader("accessToken",UrlParams.getToken())
                .url(dzCollectUrl).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        DZCollectStatBean dzCollectStatBean = gson.fromJson(response, DZCollectStatBean.class);
                        // Any code other than 200 leaves the icons unchanged.
                        if (dzCollectStatBean.getCode()==200){
                            DZCollectStatBean.DataBean dataBean = dzCollectStatBean.getData();
                            //点赞
                            if (dataBean.getSupportStatus()==1){
                                message_dz.setVisibility(View.VISIBLE);
                                message_undz.setVisibility(View.GONE);
                            }else{
                                message_undz.setVisibility(View.VISIBLE);
                                message_dz.setVisibility(View.GONE);
                            }

                            //收藏
                            if (dataBean.getCollectStatus()==1){
                                message_collect.setVisibility(View.VISIBLE);
                                message_uncollect.setVisibility(View.GONE);
                            }else{
                                message_uncollect.setVisibility(View.VISIBLE);
                                message_collect.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_return:
                finish();
                break;
            case R.id.details_reload:
                loadingDailog.show();
                mWebView.reload();
                break;
            case R.id.message_dz:

                // A token equal to the string "null" sends the user to the login screen, and no
                // request is made; the same check guards the other three icons and commenting.
                if ("null".equals(UrlParams.getToken())){
                    Intent loginInt = new Intent(LiveDetailWebActivity.this, LoginaActivity.class);
                    startActivity(loginInt);
                }else {
                    // Icons swap before the request and are not restored if it fails. Tapping the
                    // visible message_dz shows message_undz and sends op 2, actionType 1,
                    // targetType 4; tapping message_undz reverses the swap and sends op 1.
                    message_dz.setVisibility(View.GONE);
                    message_undz.setVisibility(View.VISIBLE);
                    dzOrCollect(2, 1, 4);
                }
                break;
            case R.id.message_undz:
                if ("null".equals(UrlParams.getToken())){
                    Intent loginInt = new Intent(LiveDetailWebActivity.this, LoginaActivity.class);
                    startActivity(loginInt);
                }else {
                    message_dz.setVisibility(View.VISIBLE);
                    message_undz.setVisibility(View.GONE);
                    dzOrCollect(1, 1, 4);
                }
                break;
            case R.id.message_collect:
                if ("null".equals(UrlParams.getToken())){
                    Intent loginInt = new Intent(LiveDetailWebActivity.this, LoginaActivity.class);
                    startActivity(loginInt);
                }else {
                    message_collect.setVisibility(View.GONE);
                    message_uncollect.setVisibility(View.VISIBLE);
                    // The collect pair sends actionType 2 with the same op rule: hiding
                    // message_collect sends op 2, and showing it again sends op 1.
                    dzOrCollect(2, 2, 4);
                }
                break;
            case R.id.message_uncollect:
                if ("null".equals(UrlParams.getToken())){
                    Intent loginInt = new Intent(LiveDetailWebActivity.this, LoginaActivity.class);
                    startActivity(loginInt);
                }else {
                    message_collect.setVisibility(View.VISIBLE);
                    message_uncollect.setVisibility(View.GONE);
                    dzOrCollect(1, 2, 4);
                }
                break;
            case R.id.message_share:
                // Sharing has no login check. The shared link is detailH5 plus
                // "&isappinstalled=0", so it has no token or device id, and the target type "4"
                // goes as a string query parameter.
                share(LiveDetailWebActivity.this, liveId, "4", detailH5 + "&isappinstalled=0");
                break;
            case R.id.comment_comment_linear:
                if ("null".equals(UrlParams.getToken())){
                    Intent loginInt = new Intent(LiveDetailWebActivity.this, LoginaActivity.class);
                    startActivity(loginInt);
                }else {
                    dialog = new KeyMapDailog("评论回复：", new KeyMapDailog.SendBackListener() {
                        @Override
                        public void sendBack(final String inputText) {
                            final Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    dialog.hideProgressdialog();
                                    sendHuiFu(inputText,liveId);
                                    dialog.dismiss();
                                }
                            };
                            // The comment is posted 2000 ms after the user sends it; only then is
                            // the progress hidden and the dialog dismissed, and the dismiss does
                            // not wait for the server's answer.
                            handler.postDelayed(runnable, 2000);
                        }
                    });
                    // The dialog is a fragment, added through the support fragment manager under
                    // the tag "dialog".
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
                break;
            default:
                break;
        }
    }

    /*分享*/


    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        // onStart and onResult do nothing; only errors and cancels give feedback, each posted
        // through runOnUiThread so the Toast is made on the main thread whichever thread calls
        // back.
        @Override
        public void onError(SHARE_MEDIA share_media, final Throwable throwable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LiveDetailWebActivity.this, "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LiveDetailWebActivity.this, "取消了", Toast.LENGTH_LONG).show();
                }
            });
        }

    };

    /**
     * Sharing runs in two steps: this fetches the target's share info, then doShare opens the
     * share panel.
     */
    private void share(final Activity activity, String targetId, String targetType, final String shareUrl) {
        String shareInfoUrl = Urls.APP_BASE_HOST + Urls.GET_SHARE_INFO;
        OkHttpUtils.get()
                .addParams("targetId", targetId)
                .addParams("targetType", targetType)
                .addHeader("accessToken", UrlParams.getToken())
                .url(shareInfoUrl).build()
                .execute(new StringCallback() {
                    // On a network error nothing happens and no share panel opens.
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        ShareTargetInfo shareTargetInfo = gson.fromJson(response, ShareTargetInfo.class);
                        ShareTargetInfo.DataBean data = null;
                        // A code other than 200 leaves data null, so doShare uses the default for
                        // every field.
                        if (shareTargetInfo.getCode() == 200) {
                            data = shareTargetInfo.getData();
                        }
                        doShare(activity, shareUrl, data);
                    }
                });
    }

    /**
     * Cover, title and subtitle each fall back on their own. For example, data with title "X", an
     * empty cover and an empty subtitle gives the logo thumbnail, title "X" and the default
     * subtitle.
     */
    private void doShare(final Activity activity, final String shareUrl, final ShareTargetInfo.DataBean data) {
        UMImage image;
        if (data != null && !TextUtils.isEmpty(data.getCoverUrl()))
            image = new UMImage(activity, data.getCoverUrl() );
        else
            image = new UMImage(activity, R.mipmap.logo);//资源文件
        UMWeb web = new UMWeb(shareUrl);
        String title;
        String subTitle;
        if (data != null && !TextUtils.isEmpty(data.getTitle()))
            title = data.getTitle();
        else
            title = "分享";
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        if (data != null && !TextUtils.isEmpty(data.getSubTitle()))
            subTitle = data.getSubTitle();
        else
            subTitle = "属于朝阳群众的APP";
        web.setDescription(subTitle);//描述

        // The panel offers Sina Weibo, WeChat Moments and WeChat; outcomes go to shareListener,
        // and results from the platform apps come back through onActivityResult.
        new ShareAction(activity).withMedia(web).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener).open();

    }

    /**
     * Posts a comment on the given target with target type 4 and shows the server's message either
     * way, or "评论失败" when the post fails or the answer is not the server's JSON.
     */
    private void sendHuiFu(String contString, String targetId) {
        String feedBackUrl = Urls.APP_BASE_HOST+Urls.ADD_COMMENT;
        CommentHuiFuBean huiFuBean = new CommentHuiFuBean();
        huiFuBean.setComment(contString);
        huiFuBean.setTargetId(targetId);
        huiFuBean.setTargetType(4);
        Gson gson = new Gson();
        String gsonString = gson.toJson(huiFuBean);
        // The body is CommentHuiFuBean serialized to JSON with comment, targetId and targetType 4.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gsonString);
        final com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                .url(feedBackUrl)
                .post(requestBody)
                .addHeader("accessToken", UrlParams.getToken())
                .build();

        // Each call makes a new OkHttpClient. enqueue runs its callbacks off the main thread, so
        // every Toast goes through runOnUiThread.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(com.squareup.okhttp.Request request, IOException e) {


                Log.e("GGGGGGG", e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LiveDetailWebActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                String responseStr = response.body().string();
                // A body that is not the server's JSON (a gateway's error page, say) counts as a failure.
                final FeedBackHuiGson feedBackHuiGson = GsonUtils.parseJSON(responseStr, FeedBackHuiGson.class);
                // For a body the parser rejects, onFailure is called with an IOException naming
                // the status, such as "HTTP 502", so the user sees the same "评论失败" Toast.
                if (feedBackHuiGson == null) {
                    onFailure(request, new IOException("HTTP " + response.code()));
                    return;
                }
                // Both branches show getMsg, so success and a server-side rejection differ only in
                // the text the server returns.
                if (feedBackHuiGson.getCode() == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LiveDetailWebActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LiveDetailWebActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * op, actionType and targetType come from onClick; the target is always this activity's
     * liveId.
     */
    private void dzOrCollect(int op, int actionType, int targetType) {


        String dzOrCollectUrl = Urls.APP_BASE_HOST+Urls.SUPPORT_OR_COLLECT;
        MessageDZCollectBean dzCollectBean = new MessageDZCollectBean();
        dzCollectBean.setActionType(actionType);
        dzCollectBean.setTargetType(targetType);
        dzCollectBean.setTargetId(liveId);
        dzCollectBean.setOp(op);
        Gson gson = new Gson();
        String dzCollectGson = gson.toJson(dzCollectBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), dzCollectGson);
        final com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                .url(dzOrCollectUrl)
                .post(requestBody)
                .addHeader("accessToken", UrlParams.getToken())
                .build();

        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(com.squareup.okhttp.Request request, IOException e) {
                // A failure here is only logged; no Toast appears, and the icon swap made in
                // onClick stays.
                Log.e("GGGGGGG", e.getMessage());
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                String responseStr = response.body().string();
                // A body that is not the server's JSON (a gateway's error page, say) counts as a failure.
                final FeedBackHuiGson feedBackHuiGson = GsonUtils.parseJSON(responseStr, FeedBackHuiGson.class);
                // Routed to onFailure with "HTTP <code>", which here only logs it.
                if (feedBackHuiGson == null) {
                    onFailure(request, new IOException("HTTP " + response.code()));
                    return;
                }
                // Either code shows the server's msg; neither branch touches the icons.
                if (feedBackHuiGson.getCode() == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LiveDetailWebActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LiveDetailWebActivity.this, feedBackHuiGson.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so the share SDK can finish flows it started in
        // other apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
