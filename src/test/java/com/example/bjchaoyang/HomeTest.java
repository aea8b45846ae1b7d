/*
 * Tests the home page of MainActivity, page 0 of its pager, against the backend's feed: banner,
 * module lists, shortcuts and the paged recommended list. Each tap is checked through the intent
 * it starts, its target class and extras, or, for taps that switch tabs, through the main pager's
 * current item and messageFragment's static channel pager. Several tests change backend.data or
 * register a handler before openHome, because the home page loads everything when the activity is
 * built. pager and home are set only by openHome, so each test calls it first.
 */
package com.example.bjchaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.Adapter.NoScrollHorizontalViewPager;
import com.example.bjchaoyang.Fragment.CybWebActivity;
import com.example.bjchaoyang.Fragment.DetailsActivity;
import com.example.bjchaoyang.Fragment.HDDetailsActivity;
import com.example.bjchaoyang.Fragment.LiveDetailWebActivity;
import com.example.bjchaoyang.Fragment.messageFragment;
import com.example.bjchaoyang.Fragment.server.NoTitleWebViewActivity;
import com.example.bjchaoyang.Fragment.server.WebViewActivity;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.Mypage.MyPageActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendStandIn;

/** The home page (MainActivity page 0) against the backend stand-in. */
public class HomeTest extends AppTestCase {
    private static final String H5 = Urls.H5_BASE_HOST;

    private NoScrollHorizontalViewPager pager;
    private View home;

    private void openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = main.findViewById(R.id.noScrollHorizontalViewPager);
        // The adapter is cast to the app's adapterTab; getView is non-null only because setup
        // already created the fragment's view.
        home = ((adapterTab) pager.getAdapter()).getItem(0).getView();
    }

    private RecyclerView list(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Scrolling first makes the holder exist; findViewHolderForAdapterPosition gives null for a
     * position that is not laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view and returns what it started, checking the screen. */
    private static Intent tap(View view, Class<?> screen) {
        // Something must have been started, or getComponent is called on null.
        view.performClick();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Intent tap(int id, Class<?> screen) {
        return tap(home.findViewById(id), screen);
    }

    /**
     * Moves without smooth scroll, then picks the child whose left edge equals the pager's scroll
     * offset, which is the page on screen.
     */
    private static View bannerPage(ViewPager pages, int position) {
        pages.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page " + position);
    }

    /**
     * Looks up the news item whose id matches and returns its title as BackendStandIn computes it.
     */
    private String title(String newsId) {
        return BackendStandIn.title(backend.find("news", "id", newsId));
    }

    @Test
    public void feedBannerModulesAndRecommendedList() {
        openHome();
        // XBanner's first child is the ViewPager that holds the banner pages.
        ViewPager banner = (ViewPager) ((XBanner) home.findViewById(R.id.xbanner)).getChildAt(0);
        RecyclerView modules = list(home, R.id.moduleRecyclerView);
        RecyclerView recommended = list(home, R.id.recyclerView_xihuan);
        // 4 banner pages, 6 modules and the first 10 recommended rows, all from the backend's
        // data.
        waitFor("the home feed", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4
                && modules.getChildCount() == 6 && recommended.getChildCount() == 10);

        // Banner pages open by target type: page 0 a news detail, page 1 an activity detail, page
        // 2 a live detail, each with its own extras.
        Intent news = tap(bannerPage(banner, 0), DetailsActivity.class);
        assertEquals(H5 + "/zixunDetail.html?targetId=1001&deviceType=android", news.getStringExtra("details"));
        assertEquals("1001", news.getStringExtra("message_id"));
        Intent activity = tap(bannerPage(banner, 1), HDDetailsActivity.class);
        assertEquals(H5 + "/enrollDetail.html?targetId=2002&deviceType=android", activity.getStringExtra("hd_web"));
        assertEquals("活动报名", activity.getStringExtra("hd_name"));
        assertEquals("2002", activity.getStringExtra("hd_id"));
        assertEquals("3001", tap(bannerPage(banner, 2), LiveDetailWebActivity.class).getStringExtra("id"));

        // Modules in the stand-in's order: PDTJ, ZZZB, ZZZX, DTPD (channel ms), HD, SP.
        RecyclerView channels = list(modules.getChildAt(0), R.id.module_data_recycle_view);
        // The channel strip has 5 entries; the first switches to tab 1 and moves the channel pager
        // to the index of yw, and the fifth opens a web page.
        assertEquals(5, channels.getAdapter().getItemCount());
        row(channels, 0).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(messageFragment.listChannelCode.indexOf("yw"), messageFragment.mViewPager.getCurrentItem());
        assertEquals("https://h5.newsapp.example/special/jsjb.html", tap(row(channels, 4), CybWebActivity.class).getStringExtra("pageUrl"));

        // The live module's first row opens live 3001; its more button switches the main pager to
        // tab 4.
        Intent live = tap(row(list(modules.getChildAt(1), R.id.module_data_recycle_view), 0), LiveDetailWebActivity.class);
        assertEquals("3001", live.getStringExtra("id"));
        modules.getChildAt(1).findViewById(R.id.more).performClick();
        assertEquals(4, pager.getCurrentItem());

        assertEquals(H5 + "/zixunDetail.html?targetId=1001&deviceType=android",
                tap(row(list(modules.getChildAt(2), R.id.module_data_recycle_view), 0), DetailsActivity.class).getStringExtra("details"));
        assertEquals(H5 + "/zixunDetail.html?targetId=1007&deviceType=android",
                tap(row(list(modules.getChildAt(3), R.id.module_data_recycle_view), 0), DetailsActivity.class).getStringExtra("details"));
        // The more button of the module with channel ms switches to tab 1 and selects that
        // channel's page.
        modules.getChildAt(3).findViewById(R.id.more).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(messageFragment.listChannelCode.indexOf("ms"), messageFragment.mViewPager.getCurrentItem());

        Intent hd = tap(row(list(modules.getChildAt(4), R.id.module_data_recycle_view), 0), HDDetailsActivity.class);
        assertEquals(H5 + "/enrollDetail.html?targetId=2001&deviceType=android", hd.getStringExtra("hd_web"));
        // The activity module's more button switches to tab 2.
        modules.getChildAt(4).findViewById(R.id.more).performClick();
        assertEquals(2, pager.getCurrentItem());

        Intent video = tap(row(list(modules.getChildAt(5), R.id.module_data_recycle_view), 0), DetailsActivity.class);
        assertEquals(H5 + "/videoDetail.html?targetId=1101&deviceType=android", video.getStringExtra("details"));
        // The video module passes its channel code sp along with the videoDetail page.
        assertEquals("sp", video.getStringExtra("channelCode"));

        // Recommended: 10 a page, load more adds the next (24 in all), refresh starts again.
        assertTrue(texts(row(recommended, 0)).contains(title("1001")));
        // Row 2 is item 1003, newsType 2, which opens the tujswiper page starting at image 0.
        assertEquals(H5 + "/tujswiper.html?targetId=1003&deviceType=android&newsType=2&currentIndex=0",
                tap(row(recommended, 2), DetailsActivity.class).getStringExtra("details"));
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        // Pages are 10 rows: page 2 gives 20 rows and page 3 gives 24, because only 4 items are
        // left.
        refresh.autoLoadMore();
        waitFor("page 2", () -> recommended.getChildCount() == 20);
        assertTrue(texts(row(recommended, 19)).contains(title("1020")));
        assertEquals("1020", tap(row(recommended, 19), DetailsActivity.class).getStringExtra("message_id"));
        // Advances the looper clock by 2 s before the next load request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        waitFor("page 3", () -> recommended.getChildCount() == 24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoRefresh();
        // A refresh loads page 1 again, so the list falls back to 10 rows.
        waitFor("page 1 again", () -> recommended.getChildCount() == 10);
    }

    @Test
    public void headerAndShortcutsLoggedOut() {
        openHome();
        // Logged out, the text header is shown and the avatar is hidden; it and the first shortcut
        // open the login.
        assertEquals(View.VISIBLE, home.findViewById(R.id.relativeLayout_My).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.img_My).getVisibility());
        tap(R.id.relativeLayout_My, LoginaActivity.class);
        assertEquals("0", tap(R.id.home_search, SearchActivity.class).getStringExtra("type"));
        tap(R.id.fuwu_one, LoginaActivity.class);
        Intent culture = tap(R.id.fuwu_two, NoTitleWebViewActivity.class);
        // The second shortcut opens its page with a fixed URL and name; the media entry opens the
        // meltMedia page with its title.
        assertEquals("http://culture-hub.example/", culture.getStringExtra("serverweburl"));
        assertEquals("新时代文明中心", culture.getStringExtra("servername"));
        Intent media = tap(R.id.cy_multi_media, CybWebActivity.class);
        assertEquals(H5 + "/meltMedia.html", media.getStringExtra("pageUrl"));
        assertEquals("朝阳融媒", media.getStringExtra("title"));

        home.findViewById(R.id.fuwu_three).performClick();
        // The third shortcut switches to tab 3 and colours the services tab 0xFFD32F2F, opaque red
        // in ARGB.
        assertEquals(3, pager.getCurrentItem());
        TextView services = pager.getRootView().findViewById(R.id.tab_service);
        assertEquals(0xFFD32F2F, services.getCurrentTextColor());
        pager.getRootView().findViewById(R.id.tab_home).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void loggedInTheAvatarOpensMyPageAndTheHelpPageGetsTheToken() {
        // The avatar URL points at a file that the backend serves.
        storeLogin("test-token-u1", backend.fileUrl("avatar_u1"), "朝阳热心群众");
        openHome();
        ImageView avatar = home.findViewById(R.id.img_My);
        assertEquals(View.GONE, home.findViewById(R.id.relativeLayout_My).getVisibility());
        // The image loads later than setup, so the test waits until the view is shown and has a
        // drawable.
        waitFor("the stored avatar", () -> avatar.getVisibility() == View.VISIBLE && avatar.getDrawable() != null);
        tap(avatar, MyPageActivity.class);
        Intent help = tap(R.id.fuwu_one, WebViewActivity.class);
        // The help page URL carries the device id and then the token from the stored login.
        assertEquals(H5 + "/2019/helpCommit.html?deviceType=android&sourceType=app&deviceId=" + UrlParams.getDeviceId()
                + "&accessToken=test-token-u1", help.getStringExtra("serverweburl"));
        assertEquals("居民诉求中心", help.getStringExtra("servername"));
    }

    /** Rebound holders: the channel strip keeps one decoration and drops it for other modules; an ordinary row's thumbnails open no image set. */
    @Test
    public void reboundHoldersKeepNothingOfTheirLastItem() {
        // Module 3 is retargeted to channel cy with 4 items before the activity is built, so its
        // list has 1005, 1006, 1009 and 1010.
        JsonObject dtpd = backend.list("modules").get(3).getAsJsonObject();
        dtpd.addProperty("channelCode", "cy");   // 1005, 1006 (an image set), 1009, 1010
        dtpd.addProperty("size", 4);
        openHome();
        RecyclerView modules = list(home, R.id.moduleRecyclerView);
        waitFor("the modules", () -> modules.getChildCount() == 6);
        RecyclerView news = list(modules.getChildAt(3), R.id.module_data_recycle_view);
        // Row 1 is 1006, an image set; binding that holder to position 3, an ordinary row, must
        // leave its thumbnail without a click listener, so performClick returns false.
        View thumbnail = row(news, 1).findViewById(R.id.more_img_one);
        news.getAdapter().bindViewHolder(news.findViewHolderForAdapterPosition(1), 3);
        assertFalse(thumbnail.performClick());

        RecyclerView channels = list(modules.getChildAt(0), R.id.module_data_recycle_view);
        RecyclerView.ViewHolder strip = modules.getChildViewHolder(modules.getChildAt(0));
        // Binding module 0 again keeps the strip at one decoration rather than adding a second;
        // binding module 1 in the same holder removes it.
        modules.getAdapter().bindViewHolder(strip, 0);
        assertEquals(1, channels.getItemDecorationCount());
        modules.getAdapter().bindViewHolder(strip, 1);
        assertEquals(0, channels.getItemDecorationCount());
    }

    @Test
    public void emptyRecommendedPageHidesTheSection() {
        // Only sp news is left, so the recommended page comes back empty.
        backend.data.add("news", BackendStandIn.filter(backend.list("news"), news -> "sp".equals(BackendStandIn.str(news, "channelCode"))));
        openHome();
        RecyclerView modules = list(home, R.id.moduleRecyclerView);
        waitFor("the modules", () -> modules.getChildCount() == 6);
        // settle lets the recommended reply arrive before the hidden section is checked.
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.relativeLayout_xihuan).getVisibility());
        assertEquals(0, list(home, R.id.recyclerView_xihuan).getChildCount());
    }

    @Test
    public void modulesFailingShowsTheErrorAndTheRestLoads() {
        // The throwing handler makes the module request fail; the toast is expected to carry 500
        // while the recommended list still loads.
        backend.on("sysModule/getHomeDetailInfoList", call -> {
            throw new IllegalStateException("modules down");
        });
        openHome();
        RecyclerView recommended = list(home, R.id.recyclerView_xihuan);
        waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("500"));
        waitFor("the recommended list", () -> recommended.getChildCount() == 10);
        // The module list never gets an adapter when its request fails.
        assertNull(list(home, R.id.moduleRecyclerView).getAdapter());
    }
}
