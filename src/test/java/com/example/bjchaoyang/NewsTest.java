/*
 * Drives the news page under Robolectric and checks what it shows against the data served by the
 * `backend` field: list rows, started intents, WebView loads and toasts. Most tests begin with
 * `openNews`, which builds the main screen, taps the news tab and returns its `messageFragment`.
 * Other tests build `SelectActivity` or `CybWebActivity` directly from an intent. `row` lays a
 * RecyclerView out so that view holders exist before they are read or clicked. `run` advances the
 * main looper in 50 ms steps so that refresh-layout animations can finish between pulls.
 */
package com.example.bjchaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.bjchaoyang.Fragment.CybFragment;
import com.example.bjchaoyang.Fragment.CybWebActivity;
import com.example.bjchaoyang.Fragment.CyyxFragment;
import com.example.bjchaoyang.Fragment.DetailsActivity;
import com.example.bjchaoyang.Fragment.MessageZiFragment;
import com.example.bjchaoyang.Fragment.SelectActivity;
import com.example.bjchaoyang.Fragment.messageFragment;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The news page (MainActivity page 1): channel tabs and lists, the daily paper, H5 channels, editing channels, image saving. */
public class NewsTest extends AppTestCase {
    /**
     * Controller of the last main screen built by `openNews`; the channel-editing test needs it to
     * pause the screen, deliver the `SelectActivity` result and resume it.
     */
    private ActivityController<MainActivity> main;

    /** Starts the main screen, taps the news tab and waits for the channel tabs. */
    private messageFragment openNews() {
        // `setup()` runs create, start and resume, so the tab bar and fragment manager exist
        // before the click.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_message).performClick();
        messageFragment news = null;
        // Scans the attached fragments and keeps the last `messageFragment` found; if there is
        // none, `news` stays null and the next statement throws a NullPointerException.
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof messageFragment) {
                news = (messageFragment) fragment;
            }
        }
        final TabLayout tabs = news.getView().findViewById(R.id.message_tab);
        // The tabs are added only once the channel list arrives, so a count above zero marks the
        // page as ready.
        waitFor("channel tabs", () -> tabs.getTabCount() > 0);
        return news;
    }

    /**
     * Reads the tab texts in tab order; `String.valueOf` turns a tab with no text into the string
     * "null" rather than failing.
     */
    private static List<String> tabTitles(messageFragment news) {
        TabLayout tabs = news.getView().findViewById(R.id.message_tab);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** Lets the main looper's clock run, for the refresh layout's animations. */
    private static void run(long millis) {
        // Idles in 50 ms slices, so `run(1000)` makes 20 `idleFor` calls. A length that is not a
        // multiple of 50 rounds up: `run(120)` makes three calls, 150 ms in all.
        for (long i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A RecyclerView that was never measured binds no holders, so the list is given an exact
        // 480 by 4000 pixel box and laid out. `findViewHolderForAdapterPosition` then returns null
        // for any position that still falls outside that box.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private String newsId(String channel, int index) {
        // Reads the `id` string of the index-th news item the backend holds for a channel code,
        // such as "all", so that expected detail URLs use the same id the row was bound with.
        return backend.news(channel).get(index).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void channelTabsAndAChannelsList() {
        messageFragment news = openNews();
        // Seven channels are expected when no login is stored; the logged-in test expects an
        // eighth.
        assertEquals(Arrays.asList("全部", "要闻", "朝阳", "朝阳报", "视频", "朝阳印象", "民生"), tabTitles(news));
        // Without a stored login, the channel-edit button leads to the login screen rather than to
        // channel editing.
        news.getView().findViewById(R.id.img_massage).performClick();
        assertEquals(LoginaActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Tab 0 is a plain list, tab 3 is the daily paper, and tabs 4 and 5 are both H5 pages
        // sharing one fragment class.
        assertTrue(news.listFragment.get(0) instanceof MessageZiFragment);
        assertTrue(news.listFragment.get(3) instanceof CybFragment);
        assertTrue(news.listFragment.get(4) instanceof CyyxFragment && news.listFragment.get(5) instanceof CyyxFragment);

        View page = news.listFragment.get(0).getView();
        final RecyclerView list = page.findViewById(R.id.message_big_recy);
        // The first page holds ten items, which is the count every later wait compares against.
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 10);
        List<String> inserted = insertions(list);
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // A load-more lost on the network is asked for again by the next pull.
        Urls.APP_BASE_HOST = "http://127.0.0.1:1/";
        // Port 1 on the loopback address refuses connections, so this first load-more fails
        // without reaching the backend.
        refresh.autoLoadMore();
        run(1000);
        settle();
        // With the host restored, the next pull must ask for page 2 again; reaching exactly 20
        // rows shows the failed page was not counted as loaded.
        Urls.APP_BASE_HOST = backend.url();
        refresh.autoLoadMore();
        run(1000);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 20);
        // A single recorded entry shows the second page was added as one insertion after the first
        // ten rows, not as a reload of the whole list.
        assertEquals(Arrays.asList("10+10"), inserted);
        // A pull-to-refresh drops back to the first page, so the count returns from 20 to 10.
        refresh.autoRefresh();
        run(1000);
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 10);
        refresh.autoLoadMore();
        run(1000);
        waitFor("page 2 again", () -> list.getAdapter().getItemCount() == 20);
        // Item 19 of the "all" data is the last of page 2, so finding its title in row 19 shows
        // the second page was appended in backend order.
        String last = backend.news("all").get(19).getAsJsonObject().get("title").getAsString();
        assertTrue(texts(row(list, 19).itemView).contains(last));

        // Coming back to the tab reloads page 1 in place of the list.
        messageFragment.mViewPager.setCurrentItem(1);
        // Switching to tab 1 and back to tab 0 reloads page 1, so the page counter has to restart
        // as well; the following load-more reaching 20 checks that.
        messageFragment.mViewPager.setCurrentItem(0);
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
        refresh.autoLoadMore();
        run(1000);
        waitFor("page 2 after coming back", () -> list.getAdapter().getItemCount() == 20);

        row(list, 0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail URL combines the H5 host, the item's id and `deviceType=android`. The id is
        // also passed separately as `message_id`.
        assertEquals(Urls.H5_BASE_HOST + "/zixunDetail.html?targetId=" + newsId("all", 0) + "&deviceType=android", detail.getStringExtra("details"));
        assertEquals(newsId("all", 0), detail.getStringExtra("message_id"));

        // A gallery row's thumbnail opens that picture of the gallery page.
        row(list, 2).itemView.findViewById(R.id.more_img_two).performClick();
        assertEquals(Urls.H5_BASE_HOST + "/tujswiper.html?targetId=" + newsId("all", 2) + "&deviceType=android&newsType=2&currentIndex=2",
                nextStarted().getStringExtra("details"));
        // Its holder rebound to an ordinary three-image row (1010): the thumbnails open no gallery.
        RecyclerView.ViewHolder gallery = row(list, 2);
        // Rebinding the same holder to position 9 must replace its listeners. `performClick`
        // returns false when no click listener is set, so a false result shows the gallery
        // listener did not survive the rebind.
        list.getAdapter().bindViewHolder(gallery, 9);
        assertFalse(gallery.itemView.findViewById(R.id.more_img_two).performClick());
    }

    @Test
    public void dailyPaperOpensItsPage() {
        messageFragment news = openNews();
        // Position 3 of the pager is the daily-paper channel.
        messageFragment.mViewPager.setCurrentItem(3);
        final RecyclerView list = news.listFragment.get(3).getView().findViewById(R.id.cyb_recy);
        waitFor("daily paper", () -> list.getAdapter().getItemCount() == 20);
        // Coming back after a load-more shows page 1 again and pages on from there.
        SmartRefreshLayout refresh = news.listFragment.get(3).getView().findViewById(R.id.refreshLayout);
        // The loop runs twice so the reset is seen both times. If the page counter kept counting
        // after coming back, the second load-more would ask for page 3 and the count would not
        // reach 22.
        for (int i = 0; i < 2; i++) {
            refresh.autoLoadMore();
            run(1000);
            // The second page adds two rows to the first page's twenty.
            waitFor("page 2", () -> list.getAdapter().getItemCount() == 22);
            messageFragment.mViewPager.setCurrentItem(2);
            messageFragment.mViewPager.setCurrentItem(3);
            waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 20);
        }
        row(list, 1).itemView.performClick();
        Intent intent = nextStarted();
        // Row 1 was tapped, so its title and `pageUrl` are expected to come from entry 1 of the
        // backend's `dailies` list.
        JsonObject daily = backend.list("dailies").get(1).getAsJsonObject();
        assertEquals(CybWebActivity.class.getName(), intent.getComponent().getClassName());

        // The intent the row tap started is fed into a new `CybWebActivity`, so only extras
        // carried by that intent can supply the title and the loaded URL.
        CybWebActivity web = Robolectric.buildActivity(CybWebActivity.class, intent).setup().get();
        assertEquals(daily.get("title").getAsString(), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(daily.get("pageUrl").getAsString(), shadowOf((WebView) web.findViewById(R.id.cyb_webview)).getLastLoadedUrl());
    }

    @Test
    public void h5ChannelsAndTheirJsBridge() throws Exception {
        messageFragment news = openNews();
        messageFragment.mViewPager.setCurrentItem(4);
        WebView video = news.listFragment.get(4).getView().findViewById(R.id.cyyx_webview);
        assertEquals(Urls.H5_BASE_HOST + "/video.html?deviceType=android", shadowOf(video).getLastLoadedUrl());
        // The video page must refuse HTTP content mixed into its HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, video.getSettings().getMixedContentMode());
        messageFragment.mViewPager.setCurrentItem(5);
        WebView cyyx = news.listFragment.get(5).getView().findViewById(R.id.cyyx_webview);
        assertEquals(Urls.H5_BASE_HOST + "/zixun.html?deviceType=android", shadowOf(cyyx).getLastLoadedUrl());

        ((JavaScriptInterface) shadowOf(video).getJavascriptInterface("registerCommentForJS")).changeActivity("1201");
        // The bridge's `changeActivity` with id "1201" opens the video detail URL and tags the
        // intent with channel code "sp".
        Intent detail = nextStarted();
        assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Urls.H5_BASE_HOST + "/videoDetail.html?targetId=1201&deviceType=android", detail.getStringExtra("details"));
        assertEquals("1201", detail.getStringExtra("message_id"));
        assertEquals("sp", detail.getStringExtra("channelCode"));

        JavaScriptInterface share = (JavaScriptInterface) shadowOf(cyyx).getJavascriptInterface("registerCYYXShareForJS");
        // Clearing the last share first means that a null value after the bridge call proves
        // nothing was shared yet.
        ShareAction.lastShared = null;
        // The bridge call is made on a separate thread, the way a page's script reaches it.
        Thread bridge = new Thread(() -> share.share4CYYX("https://h5.newsapp.example/v.html?id=7", "春天的朝阳", 12));
        bridge.start();   // pages call in on the WebView's bridge thread
        bridge.join();
        assertNull(ShareAction.lastShared);   // the panel opens on the UI thread
        // Idling the main looper runs the task the bridge posted, and only then is the share made.
        shadowOf(Looper.getMainLooper()).idle();
        // The shared link gets `isappinstalled=0` and `deviceType=android` appended. The
        // description is "播放量" followed by the play count passed in, here 12.
        assertEquals("https://h5.newsapp.example/v.html?id=7&isappinstalled=0&deviceType=android", ShareAction.lastShared.getUrl());
        assertEquals("播放量12", ShareAction.lastShared.getDescription());
    }

    @Test
    public void editMyChannelsAndTheTabsReloadInTheSavedOrder() throws Exception {
        // A stored login makes the backend return this user's own channels, eight tabs instead of
        // seven.
        storeLogin("test-token-u1", null, "朝阳热心群众");
        messageFragment news = openNews();
        assertEquals(Arrays.asList("全部", "要闻", "朝阳", "朝阳报", "视频", "朝阳印象", "民生", "文化"), tabTitles(news));
        news.getView().findViewById(R.id.img_massage).performClick();
        Intent start = nextStarted();
        // The `SelectActivity` is built from the intent the edit button started, so it receives
        // whatever that screen passed.
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, start).setup().get();
        final RecyclerView mine = select.findViewById(R.id.recycle_selected);
        final RecyclerView more = select.findViewById(R.id.recycle_unselected);
        // The two grids are loaded by separate requests, so the test waits until both adapters are
        // set.
        waitFor("both grids", () -> mine.getAdapter() != null && more.getAdapter() != null);
        assertEquals(8, mine.getAdapter().getItemCount());

        row(mine, 0).itemView.performClick();          // 全部 stays
        row(mine, 1).itemView.performClick();          // 要闻 is fixed
        row(mine, 2).itemView.performClick();          // 朝阳 goes to the end of the others
        assertEquals(Arrays.asList("全部", "要闻", "朝阳报", "视频", "朝阳印象", "民生", "文化"), names(mine));
        assertEquals("朝阳", names(more).get(names(more).size() - 1));
        // Tapping 体育 in the other grid appends it to my channels, which then hold eight entries
        // with 体育 at index 7.
        row(more, names(more).indexOf("体育")).itemView.performClick();
        // Drag 体育 (the last) to the third place.
        ItemTouchHelper.Callback drag = null;
        // `ItemTouchHelper` attaches itself to the list as an item decoration. Its callback is
        // read from the private `mCallback` field by reflection so that `onMove` can be called
        // without a touch gesture.
        for (int i = 0; i < mine.getItemDecorationCount(); i++) {
            if (mine.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                drag = (ItemTouchHelper.Callback) callback.get(mine.getItemDecorationAt(i));
            }
        }
        // Each `onMove` swaps neighbours, from 7 to 6 down to 3 to 2, five calls in all, which
        // walks 体育 from the last place to index 2.
        for (int from = 7; from > 2; from--) {
            drag.onMove(mine, row(mine, from), row(mine, from - 1));
        }
        List<String> order = Arrays.asList("全部", "要闻", "体育", "朝阳报", "视频", "朝阳印象", "民生", "文化");
        assertEquals(order, names(mine));

        select.findViewById(R.id.tv_select_finish).performClick();
        // The success toast shows the save request went through before the screen closes.
        waitFor("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        select.onBackPressed();
        // Pressing back after the save finishes the screen with result code 99, which the main
        // screen reacts to.
        assertEquals(99, shadowOf(select).getResultCode());
        // The result is delivered between pause and resume, as it would be for a screen coming
        // back to the foreground.
        main.pause();
        shadowOf(main.get()).receiveResult(start, 99, shadowOf(select).getResultIntent());
        main.resume();
        waitFor("tabs in the saved order", () -> order.equals(tabTitles(news)));
        messageFragment.mViewPager.setCurrentItem(2);
        final RecyclerView sport = news.listFragment.get(2).getView().findViewById(R.id.message_big_recy);
        // Tab 2 is now 体育, so its list must show every news item the backend holds under code
        // "ty".
        waitFor("体育 news", () -> sport.getAdapter().getItemCount() == backend.news("ty").size());
    }

    @Test
    public void aChannelTapWaitsForTheOtherGrid() {
        // No login is stored, so my channels are the seven default ones.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class);
        // Making the other-channels request fail leaves that grid empty.
        backend.on(Urls.CHANNEL_UNSELECTED, call -> {
            throw new IllegalStateException("down");
        });
        RecyclerView mine = Robolectric.buildActivity(SelectActivity.class, intent).setup().get().findViewById(R.id.recycle_selected);
        waitFor("my channels", () -> mine.getAdapter() != null);
        settle();
        row(mine, 2).itemView.performClick();          // 朝阳 has nowhere to go
        // With the other grid not loaded, tapping 朝阳 removes nothing, and the count stays at
        // seven.
        assertEquals(7, mine.getAdapter().getItemCount());

        // This time the other grid loads but the user-channels request fails.
        backend.on(Urls.CHANNEL_UNSELECTED, call -> backend.list("channels"));
        backend.on(Urls.USER_CHANNELS, call -> {
            throw new IllegalStateException("down");
        });
        RecyclerView more = Robolectric.buildActivity(SelectActivity.class, intent).setup().get().findViewById(R.id.recycle_unselected);
        waitFor("other channels", () -> more.getAdapter() != null);
        settle();
        row(more, 0).itemView.performClick();
        // Tapping an entry of the other grid while my channels are missing leaves it in place, so
        // its count still equals the full channel list.
        assertEquals(backend.list("channels").size(), more.getAdapter().getItemCount());
    }

    /** The channel names a grid shows, in adapter order. */
    private static List<String> names(RecyclerView list) {
        // Adds every text found in each row, so a row with more than one text contributes several
        // names.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.addAll(texts(row(list, i).itemView));
        }
        return names;
    }

    @Test
    public void savingAWebPagesImage() {
        // The page URL and title are passed as extras directly, with no tap on the daily-paper
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CybWebActivity.class)
                .putExtra("pageUrl", "https://h5.newsapp.example/meltMedia.html").putExtra("title", "朝阳融媒");
        CybWebActivity activity = Robolectric.buildActivity(CybWebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.cyb_webview);
        // The second image comes with no length (chunked).
        for (String image : new String[]{backend.fileUrl("news_1001_1"), backend.url() + "files/chunked/news_1001_2.png"}) {
            // The toast is reset for each image so that the first image's success toast cannot
            // satisfy the second wait.
            ShadowToast.reset();
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
            shadowOf(web).getOnLongClickListener().onLongClick(web);   // WebView hands performLongClick to its (absent) engine
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The dialog's positive button starts the download of the image named in the hit-test
            // result.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("保存成功", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            // The file is expected under a `com.example.bjchaoyang` folder on external storage,
            // named after the URL's last path segment: for `.../files/chunked/news_1001_2.png`
            // that is `news_1001_2.png`. A length above zero shows bytes were written even though
            // no length was sent.
            assertTrue(new File(Environment.getExternalStorageDirectory(), "com.example.bjchaoyang/" + image.substring(image.lastIndexOf('/') + 1)).length() > 0);
        }
    }

    @Test
    public void aSaveWithAStaleTokenIsRefused() {
        // The backend rejects this token, so the save must end in the re-login toast rather than
        // "保存成功".
        storeLogin("expired-token", null, "朝阳热心群众");
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class)).setup().get();
        final RecyclerView mine = select.findViewById(R.id.recycle_selected);
        waitFor("my channels", () -> mine.getAdapter() != null);
        select.findViewById(R.id.tv_select_finish).performClick();
        waitFor("refused", () -> "登录用户token失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyChannelShowsNoData() {
        JsonArray channels = new JsonArray();
        // The session's channels are replaced with two codes, making tab 1 the "kj" channel, which
        // is expected to have no news.
        channels.add("all");
        channels.add("kj");
        backend.sessions.get("test-token-u1").add("channels", channels);
        storeLogin("test-token-u1", null, "朝阳热心群众");
        messageFragment news = openNews();
        final View empty = news.listFragment.get(1).getView();
        waitFor("no data", () -> empty.findViewById(R.id.img_no_data).getVisibility() == View.VISIBLE);
        // When a channel has no news, the no-data image replaces the list rather than sitting
        // above an empty list.
        assertEquals(View.GONE, empty.findViewById(R.id.message_big_recy).getVisibility());
    }
}
