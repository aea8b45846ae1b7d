/*
 * onCreate sets up the tab bar and the pager, then opens the item of a tapped push notification if
 * the launching intent carries one. Tabs and pages share one index: TAB_IDS, the fragment list and
 * the titles are in the same order. A tab tap moves the pager to that index, and the page listener
 * recolors the tabs. The bar therefore follows the pager however the page changed.
 */
package com.example.bjchaoyang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.bjchaoyang.Adapter.NoScrollHorizontalViewPager;
import com.example.bjchaoyang.Fragment.ActivityMenuFragment;
import com.example.bjchaoyang.Fragment.homeFragment;
import com.example.bjchaoyang.Fragment.messageFragment;
import com.example.bjchaoyang.Fragment.playFragment;
import com.example.bjchaoyang.Fragment.server.ServiceMenuFragment;
import com.example.bjchaoyang.Fragment.DetailsActivity;
import com.example.bjchaoyang.Fragment.HDDetailsActivity;
import com.example.bjchaoyang.Fragment.LiveDetailWebActivity;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: five pages in a pager that does not swipe (0 home, 1 news, 2 activities, 3 services,
 * 4 live) and a bottom tab bar that switches them. The pages switch it too, through
 * homeFragment.noScrollHorizontalViewPager, so the tab bar follows the pager.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order here fixes the page order. Entry i must match the i-th fragment added in onCreate,
     * or a tap opens the wrong page.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_message, R.id.tab_activity, R.id.tab_service, R.id.tab_play};

    private NoScrollHorizontalViewPager noScrollHorizontalViewPager;
    /**
     * Sized from TAB_IDS and filled in onCreate before selectTab first reads it.
     */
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
        fragmentList.add(new homeFragment());
        fragmentList.add(new messageFragment());
        fragmentList.add(new ActivityMenuFragment());
        fragmentList.add(new ServiceMenuFragment());
        fragmentList.add(new playFragment());
        // The page titles are the tab labels, read in TAB_IDS order, so the adapter's titles match
        // the bar.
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
        // onPageSelected does not fire for the page shown first, so tab 0 is colored here.
        selectTab(0);
        // Runs after the pager is set up, so the detail screen opens above a ready main screen.
        openNotification(getIntent());
    }

    /**
     * A tapped push notification (MyReceiver's extras) opens its item as the home banner does for its targetType:
     * 1 news, 2 activity (by activityType), 3 live.
     */
    private void openNotification(Intent intent) {
        if (!intent.getBooleanExtra("openNotification", false)) {
            return;
        }
        // Every target page gets the same query. For example, targetId 42 gives
        // ?targetId=42&deviceType= followed by UrlParams.getDeviceType().
        String id = intent.getStringExtra("targetId");
        String query = "?targetId=" + id + "&deviceType=" + UrlParams.getDeviceType();
        Intent detail = null;
        // A type other than 1, 2 or 3, or a missing one (read as 0), leaves detail null, so
        // nothing is started.
        switch (intent.getIntExtra("type", 0)) {
            case 1:
                detail = new Intent(this, DetailsActivity.class);
                detail.putExtra("details", Urls.H5_BASE_HOST + "/zixunDetail.html" + query);
                detail.putExtra("message_id", id);
                break;
            case 2:
                detail = new Intent(this, HDDetailsActivity.class);
                // activityType is compared as a String, so "2" matches, but an int extra reads as
                // null here. Any other value starts HDDetailsActivity with hd_id only.
                String activityType = intent.getStringExtra("activityType");
                if ("2".equals(activityType)) {
                    detail.putExtra("hd_web", Urls.H5_BASE_HOST + "/enrollDetail.html" + query);
                    detail.putExtra("hd_name", "活动报名");
                } else if ("3".equals(activityType)) {
                    detail.putExtra("hd_web", Urls.H5_BASE_HOST + "/noticeDetail.html" + query);
                    detail.putExtra("hd_name", "活动通知");
                } else if ("4".equals(activityType)) {
                    detail.putExtra("hd_web", Urls.H5_BASE_HOST + "/toupiao.html" + query);
                    detail.putExtra("hd_name", "活动投票");
                }
                detail.putExtra("hd_id", id);
                break;
            case 3:
                detail = new Intent(this, LiveDetailWebActivity.class);
                detail.putExtra("id", id);
                break;
        }
        if (detail != null) {
            startActivity(detail);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                // false switches pages without the slide animation, and onPageSelected then
                // recolors the tabs. Tapping the current tab changes nothing, because ViewPager
                // fires no selection for the page already shown.
                noScrollHorizontalViewPager.setCurrentItem(i, false);
            }
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The first color marks the selected tab and the second every other tab. A position
            // outside 0 to 4 leaves all tabs in the second color.
            tabs[i].setTextColor(i == position ? 0xFFD32F2F : 0xFF666666);
        }
    }
}
