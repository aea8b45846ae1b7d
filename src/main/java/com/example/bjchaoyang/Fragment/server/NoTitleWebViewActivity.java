/*
 * Same page as ServiceWebActivity, but it hides the title bar. This must run after super.onCreate,
 * which sets the layout holding that bar.
 */
package com.example.bjchaoyang.Fragment.server;

import android.os.Bundle;
import android.view.View;

import com.example.bjchaoyang.R;

/**
 * 无标题栏的网页页面：与ServiceWebActivity相同，取"servername"和"serverweburl"，只是不显示标题栏。
 */
public class NoTitleWebViewActivity extends ServiceWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.service_web_bar).setVisibility(View.GONE);
    }
}
