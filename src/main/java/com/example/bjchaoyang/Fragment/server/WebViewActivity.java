package com.example.bjchaoyang.Fragment.server;

/**
 * 网页页面：与ServiceWebActivity相同，取"servername"和"serverweburl"。
 */
public class WebViewActivity extends ServiceWebActivity {
}
