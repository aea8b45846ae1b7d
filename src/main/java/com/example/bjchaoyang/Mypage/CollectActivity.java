/*
 * Puts two fixed pages in a swipeable pager, collected news first and collected activities second,
 * and ties a TabLayout to it. The return button closes the screen.
 */
package com.example.bjchaoyang.Mypage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.bjchaoyang.Mypage.Fragment.ActivityFragment;
import com.example.bjchaoyang.Mypage.Fragment.CollectMessageFragment;
import com.example.bjchaoyang.R;
import com.example.bjchaoyang.adapterTab;
import com.example.bjchaoyang.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: collected news and collected activities as two tabs.
 */
public class CollectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CollectMessageFragment());
        fragments.add(new ActivityFragment());
        // Titles are added in the fragments' order, so the first tab labels the news page and the
        // second labels the activity page.
        List<String> titles = new ArrayList<>();
        titles.add("资讯");
        titles.add("活动");
        ViewPager viewPager = (ViewPager) findViewById(R.id.collect_viewpager);
        viewPager.setAdapter(new adapterTab(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.collect_tab)).setupWithViewPager(viewPager);
        findViewById(R.id.collect_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
