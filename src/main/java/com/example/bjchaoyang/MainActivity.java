package com.example.bjchaoyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bjchaoyang.Adapter.NoScrollHorizontalViewPager;
import com.example.bjchaoyang.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: five pages in a pager that does not swipe (0 home, 1 news, 2 activities, 3 services,
 * 4 live) and a bottom tab bar that switches them. The pages switch it too, through
 * homeFragment.noScrollHorizontalViewPager, so the tab bar follows the pager.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_message, R.id.tab_activity, R.id.tab_service, R.id.tab_play};

    private NoScrollHorizontalViewPager noScrollHorizontalViewPager;
    private TextView[] tabs = new TextView[TAB_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        noScrollHorizontalViewPager = (NoScrollHorizontalViewPager) findViewById(R.id.noScrollHorizontalViewPager);
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = (TextView) findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        List<Fragment> fragmentList = new ArrayList<>();
        // TODO pages: the five page fragments replace these placeholders as they compile.
        for (int i = 0; i < TAB_IDS.length; i++) {
            fragmentList.add(new PagePlaceholder());
        }
        List<String> titleList = new ArrayList<>();
        for (TextView tab : tabs) {
            titleList.add(tab.getText().toString());
        }
        // Every page stays alive, so the static views that one page reaches in another stay valid.
        noScrollHorizontalViewPager.setOffscreenPageLimit(TAB_IDS.length - 1);
        noScrollHorizontalViewPager.setAdapter(new adapterTab(getSupportFragmentManager(), fragmentList, titleList));
        noScrollHorizontalViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                noScrollHorizontalViewPager.setCurrentItem(i, false);
            }
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? 0xFFD32F2F : 0xFF666666);
        }
    }

    /** TODO pages: stands for a page whose fragment does not compile yet. */
    public static class PagePlaceholder extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }
    }
}
