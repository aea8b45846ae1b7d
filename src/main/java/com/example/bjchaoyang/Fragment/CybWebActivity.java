/*
 * Shows one web page in a WebView, taking its URL and title from the intent extras pageUrl and
 * title. JavaScript and DOM storage are on, and a JavaScriptInterface is exposed to the page as
 * registerCommentForJS. A loading dialog opened in initView stays up until the page reports 100%
 * progress, and the reload button shows it again. Long-pressing an image offers to save it:
 * url2bitmap downloads and decodes it on a worker thread, save2Album writes a JPEG to external
 * storage, and onSaveSuccess posts a media scan and a toast on the UI thread. The back key and the
 * return icon step through page history before closing the activity.
 */
package com.example.bjchaoyang.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.example.bjchaoyang.JavaScriptInterface;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class CybWebActivity extends BaseActivity implements View.OnClickListener {
    private WebView myWebView;
    private WebSettings mWebSettings;
    private LoadingDailog loadingDailog;
    private String pageUrl;
    private String title;
    private String picUrl;
    /**
     * True until the first page finish; it makes the page reload exactly once after it first
     * loads.
     */
    private boolean firstLoad = true ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyb_web);
        Intent intent=getIntent();
        pageUrl = intent.getStringExtra("pageUrl");
        title = intent.getStringExtra("title");
        // initView must come first because it finds the WebView and creates the loading dialog
        // that initWebView uses.
        initView();
        initWebView();
    }

    private void initWebView() {
        mWebSettings = myWebView.getSettings();
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setUseWideViewPort(true); //关键点 将html自适应手机屏幕
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setJavaScriptEnabled(true);//支持js
        mWebSettings.setSupportZoom(true); //支持缩放
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高网页渲染的优先级

        //https 网页不加载 http 资源（网页带着 JS 接口）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Before KitKat images are held back during load and switched on in onPageFinished, so
        // text can render first; from KitKat on they load with the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLoadsImagesAutomatically(true);
        } else {
            mWebSettings.setLoadsImagesAutomatically(false);
        }
        // 实例化JSInterface对象，并添加到myWebView中
        JavaScriptInterface jsi = new JavaScriptInterface(this,JavaScriptInterface.COMMENT_DETAIL);
        // Page scripts reach the interface object under the name registerCommentForJS, which needs
        // JavaScript enabled above.
        myWebView.addJavascriptInterface(jsi, "registerCommentForJS");
        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Keeps the default handling, which cancels the load on a certificate error.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                // After the first finish the page is reloaded once and the flag cleared, so every
                // open loads the page twice and later navigations are not reloaded.
                if (firstLoad){
                    view.reload();
                    firstLoad = false ;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView instead of handing it
                // to another app.
                return false;

            }
        });
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The dialog closes whenever any load reaches 100%, including reloads and link
                // navigations.
                if (newProgress==100){
                    loadingDailog.dismiss();
                }
            }
        });
        myWebView.loadUrl(pageUrl);
    }

    private void initView() {
        ImageView cybReturn = (ImageView) findViewById(R.id.cyb_return);
        cybReturn.setOnClickListener(this);
        ImageView detailReload = (ImageView) findViewById(R.id.detail_reload);
        detailReload.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        //加载框
        loadingDailog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        // Shown before the WebView starts loading; because it is cancelable, a tap outside or the
        // back key can also close it early.
        loadingDailog.show();
        myWebView = (WebView) findViewById(R.id.cyb_webview);
        //实现保存图片
        myWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获取当前webview被触摸的轮廓
                final WebView.HitTestResult hitTestResult = myWebView.getHitTestResult();

                //判断当前是不是图片
                if (hitTestResult.getType()== WebView.HitTestResult.IMAGE_TYPE||hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    AlertDialog.Builder builder=new AlertDialog.Builder(CybWebActivity.this);
                    builder.setTitle("");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            picUrl=hitTestResult.getExtra();
                            // The download runs off the UI thread, since Android rejects network
                            // access on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    url2bitmap(hitTestResult.getExtra());
                                }
                            }).start();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                    // Returning true consumes the long press so the WebView's default handling
                    // does not also run; other targets return false and keep it.
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Called on a worker thread; any exception, whether a malformed URL, a connection that is not
     * HTTP or a network error, ends in a failure toast posted to the UI thread.
     */
    public void url2bitmap(String url) {

        Bitmap bitmap = null;
        try {
            URL picUrl = new URL(url);
            URLConnection urlConnection = picUrl.openConnection();
            int contentLength = ((HttpURLConnection) urlConnection).getContentLength();
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            //分块传输的应答没有长度（-1），这时用默认大小的缓冲
            BufferedInputStream bis = contentLength > 0 ? new BufferedInputStream(inputStream, contentLength) : new BufferedInputStream(inputStream);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            inputStream.close();
            // If the bytes do not decode as an image, nothing is saved and no toast appears.
            if (bitmap != null) {
                save2Album(bitmap, url);
            }

        } catch (Exception e) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CybWebActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }


    }

    private void save2Album(Bitmap bitmap, String picUrl) {

        // A folder named after the package in the external storage root; mkdir creates only this
        // one level.
        File dir = new File(Environment.getExternalStorageDirectory(), "com.example.bjchaoyang");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The file name is the last path segment, e.g. a URL ending in /img/a.png gives a.png; a
        // query string stays part of the name, and an existing file of that name is overwritten.
        String[] split = picUrl.split("/");
        String fileName = split[split.length-1];
        final File savePicFile = new File(dir, fileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(savePicFile);
            // Every image is re-encoded as JPEG at quality 100, whatever its source format or file
            // extension.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            onSaveSuccess(savePicFile);
        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CybWebActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    private void onSaveSuccess(final File file) {

        // save2Album runs on the worker thread, so the broadcast and the toast are posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The media scanner broadcast makes the new file show up in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                sendBroadcast(intent);
                Toast.makeText(CybWebActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cyb_return:
                if (myWebView.canGoBack()) {
                    // Going back prefers cached copies so the previous page shows without
                    // refetching; the mode stays set for later loads.
                    mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    myWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.detail_reload:
                loadingDailog.show();


                myWebView.reload();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through page history first and is consumed; with no history the activity
            // finishes and the key also passes to the default handling.
            if (myWebView.canGoBack()) {
                mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                myWebView.goBack();//返回上一页面
                return true;
            } else {
                finish();
            }


        }
        return super.onKeyDown(keyCode, event);
    }
}
