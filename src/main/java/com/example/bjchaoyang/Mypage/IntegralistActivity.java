/*
 * Shows a web page inside the app, taking its address from the "sc_list" intent extra. onCreate
 * runs initView, which shows a loading dialog, configures the WebView and reads the address. It
 * then runs loadPage, which starts the load and installs a WebViewClient that keeps links inside
 * the view and closes the dialog when a page finishes. The cache mode is state shared between the
 * client and onKeyDown: forward navigation uses LOAD_NO_CACHE, and the back key switches to
 * cache-first before stepping back through history.
 */
package com.example.bjchaoyang.Mypage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;

public class IntegralistActivity extends BaseActivity {
    private ImageView img_return;
    private WebView sc_list_webview;
    /**
     * Page address read from the intent in initView; it is null when the extra is absent.
     */
    private String sc_list;
    private WebSettings webSettings;
    /**
     * Shown in initView and closed in onPageFinished, so it covers the first page load.
     */
    private LoadingDailog loadingDailog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integralist);
        initView();
        // initView must run first: it reads sc_list from the intent and creates the dialog and
        // WebView that loadPage uses.
        loadPage();
    }

    private void loadPage() {
        sc_list_webview.loadUrl(sc_list);
        sc_list_webview.setWebViewClient(new WebViewClient() {
            //重写此方法表明点击网页里面的链接还是在当前的WebView里跳转，不跳到浏览器那边
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A followed link loads past the cache again, as the first page does.
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                view.loadUrl(url);
                // Returning true tells the WebView the app has handled the URL itself, so the link
                // never goes to an outside browser; the loadUrl call above does the navigation.
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails, so such a
                // page is never shown.
                handler.cancel();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including links followed later, so the dismiss
                // call is repeated for each of them.
                loadingDailog.dismiss();
            }
        });
        // The on-screen back arrow closes the screen outright, whatever the WebView history holds.
        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        loadingDailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true).create();
        loadingDailog.show();
        img_return = (ImageView) findViewById(R.id.img_return);
        sc_list_webview = (WebView) findViewById(R.id.sc_list_webview);
        webSettings = sc_list_webview.getSettings();

        webSettings.setJavaScriptEnabled(true);//设置支持js
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings. setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Forward loads bypass the cache so each visit fetches fresh content. onKeyDown switches
        // to cache-first before going back, and a followed link switches back.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from Lollipop (API 21). Compatibility mode lets an HTTPS
        // page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        Intent intent = getIntent();
        sc_list = intent.getStringExtra("sc_list");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果按下的是返回键，并且当前WebView可以返回上一个页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sc_list_webview.canGoBack()) {
                // shouldOverrideUrlLoading sets LOAD_NO_CACHE again for the next link followed.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                sc_list_webview.goBack();
                return true;//不执行父类点击事件
            } else {
                // With no history left, the back key closes the activity, and the event still
                // reaches the default handling below.
                finish();
            }

        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);//继续执行父类其他点击事件
    }
}
