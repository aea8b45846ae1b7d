/*
 * Shows a ViewPager of coloured text pages built in code, with an enter button that appears only
 * on the last page. A page-change listener drives the button, and its click stores the seen flag
 * and moves on. The click saves launchGuide/guide=true, starts DynamicSPActivity and closes the
 * guide, so Back does not return to it.
 */
package com.example.bjchaoyang;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * First-run guide: a few pages, and an enter button on the last one. Entering writes
 * launchGuide/guide=true, which LaunchActivity and DynamicSPActivity read, and goes on to the splash.
 */
public class WelcomeGuideActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These two arrays are parallel. Page i shows GUIDE_TEXTS[i] on GUIDE_COLORS[i], the page
     * count comes from GUIDE_TEXTS, and GUIDE_COLORS must be at least as long.
     */
    private static final String[] GUIDE_TEXTS = {"朝阳资讯 一手掌握", "活动直播 随时参与", "便民服务 一站办理"};
    private static final int[] GUIDE_COLORS = {0xFFD32F2F, 0xFF1976D2, 0xFF388E3C};

    private ViewPager guide_pager;
    private TextView guide_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        guide_pager = (ViewPager) findViewById(R.id.guide_pager);
        guide_enter = (TextView) findViewById(R.id.guide_enter);
        guide_enter.setOnClickListener(this);
        guide_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDE_TEXTS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, which instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Every call builds a new TextView. Pages are not reused, and destroyItem drops
                // them.
                TextView page = new TextView(WelcomeGuideActivity.this);
                page.setText(GUIDE_TEXTS[position]);
                page.setTextSize(26);
                page.setTextColor(Color.WHITE);
                page.setGravity(Gravity.CENTER);
                page.setBackgroundColor(GUIDE_COLORS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added and returned for this page.
                container.removeView((View) object);
            }
        });
        guide_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // This runs only when the page changes, so before any swipe the button keeps whatever
            // visibility the layout gives it.
            @Override
            public void onPageSelected(int position) {
                // The enter button shows on the last page only.
                guide_enter.setVisibility(position == GUIDE_TEXTS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_enter) {
            // apply saves in the background. The preference is set in memory before the next
            // screen starts.
            SharedPreferences.Editor editor = getSharedPreferences("launchGuide", Activity.MODE_PRIVATE).edit();
            editor.putBoolean("guide", true);
            editor.apply();
            startActivity(new Intent(WelcomeGuideActivity.this, DynamicSPActivity.class));
            // Finishing takes the guide off the back stack.
            finish();
        }
    }
}
