/*
 * Shows a web page in a WebView, with the title and address taken from the starting Intent's
 * servername and serverweburl extras. The return button closes the activity. All setup happens in
 * onCreate before the page loads.
 */
package com.example.bjchaoyang.Fragment.server;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.bjchaoyang.R;
import com.example.bjchaoyang.base.BaseActivity;

/**
 * 服务页面：标题取自"servername"，网页地址取自"serverweburl"。
 */
public class ServiceWebActivity extends BaseActivity implements View.OnClickListener {
    private WebView service_web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_web);
        Intent intent = getIntent();
        TextView service_web_title = (TextView) findViewById(R.id.service_web_title);
        // If the servername extra is missing, the title shows empty.
        service_web_title.setText(intent.getStringExtra("servername"));
        findViewById(R.id.service_web_return).setOnClickListener(this);

        service_web_view = (WebView) findViewById(R.id.service_web_view);
        WebSettings settings = service_web_view.getSettings();
        // Scripts and DOM storage are turned on for pages that need them. On Lollipop and later,
        // compatibility mode lets some http resources load inside https pages.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //页面内的链接在本页打开
        service_web_view.setWebViewClient(new WebViewClient());
        service_web_view.loadUrl(intent.getStringExtra("serverweburl"));
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() == R.id.service_web_return) {
            finish();
        }
    }

}
