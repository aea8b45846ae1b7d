/*
 * Walks my page and the screens it opens as the logged-in user u1, plus notification broadcasts
 * handled by MyReceiver. myPageShown stores a login before building the page, so every test that
 * goes through it starts logged in. open taps an entry, checks which screen the started intent
 * targets and builds that screen from the same intent, chaining screens with the extras the app
 * itself passes. Popups and overlay windows are found by reading WindowManagerGlobal's private
 * mViews list. Several tests change backend data or Urls.APP_BASE_HOST before opening a screen, to
 * steer what it loads or make it fail.
 */
package com.example.bjchaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.bjchaoyang.BroadcastReceiver.MyReceiver;
import com.example.bjchaoyang.Fragment.DetailsActivity;
import com.example.bjchaoyang.Fragment.HDDetailsActivity;
import com.example.bjchaoyang.Fragment.LiveDetailWebActivity;
import com.example.bjchaoyang.GsonBean.tools.SpUtils;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.Mypage.AddressEditActivity;
import com.example.bjchaoyang.Mypage.ApplyActivity;
import com.example.bjchaoyang.Mypage.CollectActivity;
import com.example.bjchaoyang.Mypage.FootprintActivity;
import com.example.bjchaoyang.Mypage.IntegralistActivity;
import com.example.bjchaoyang.Mypage.MessageActivity;
import com.example.bjchaoyang.Mypage.MessageDetailsActivity;
import com.example.bjchaoyang.Mypage.MyPageActivity;
import com.example.bjchaoyang.Mypage.PersonalDataActivity;
import com.example.bjchaoyang.Mypage.SystemActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Jobs 20-26 from my page as the preset test user reaches it, and job 2 from a push broadcast to MyReceiver. */
public class MyPageTest extends AppTestCase {

    /** My page as the avatars open it for the logged-in test user (no extras). */
    private MyPageActivity myPage() {
        // Only the activity is returned; tests that need to pause or resume the page later call
        // myPageShown and keep the controller.
        return myPageShown().get();
    }

    private ActivityController<MyPageActivity> myPageShown() {
        // The token, avatar URL and name are stored before the page is built, so the page is
        // created in the logged-in state.
        storeLogin("test-token-u1", backend.fileUrl("avatar_u1"), "朝阳热心群众");
        return Robolectric.buildActivity(MyPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPageActivity.class)).setup();
    }

    /** Taps a view and opens the screen it starts, with the intent it starts it with. */
    private <T extends Activity> T open(View tapped, Class<T> screen) {
        tapped.performClick();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent keeps whatever extras the tapping screen added.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private <T extends Activity> T open(Activity page, int entry, Class<T> screen) {
        // Looks the entry view up by id on the given page and delegates to the overload above.
        return open(page.findViewById(entry), screen);
    }

    private static List<View> windows() {
        // mViews is the window manager's list of root views for every added window, including
        // popups and dialogs, in the order they were added.
        return ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
    }

    /** The top window holding the view (a popup's content). */
    private static View window(int id) {
        List<View> windows = windows();
        // The search runs from the most recently added window, so the newest window that holds the
        // id wins.
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).findViewById(id) != null) {
                return windows.get(i);
            }
        }
        throw new AssertionError("no window holds the view");
    }

    private static int nightOverlays() {
        int count = 0;
        for (View window : windows()) {
            // Only windows whose background is exactly this ColorDrawable colour are counted; the
            // night-mode test expects one more of them for each night-mode screen that is open.
            if (window.getBackground() instanceof ColorDrawable && ((ColorDrawable) window.getBackground()).getColor() == 0x80000000) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void myPageShowsTheUserAndLogsOut() {
        storeLogin("test-token-u1", backend.fileUrl("avatar_u1"), "朝阳热心群众");
        Intent fromHome = LoginTest.tapHomeAvatar();
        assertEquals(MyPageActivity.class.getName(), fromHome.getComponent().getClassName());
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class, fromHome).setup().get();
        assertTrue(texts(page).contains("朝阳热心群众"));
        ImageView header = page.findViewById(R.id.my_header);
        // The avatar loads asynchronously from the backend file URL, so the test waits for the
        // drawable to be set.
        waitFor("the avatar", () -> header.getDrawable() != null);

        page.findViewById(R.id.my_logout).performClick();
        // Logout finishes the page and clears the stored token and avatar at once. Ending the
        // session on the backend happens asynchronously, so that part is waited for.
        assertTrue(page.isFinishing());
        assertEquals("null", SpUtils.getInsentce().getToken());
        assertNull(SpUtils.getInsentce().getLoginImg());
        waitFor("the session ended", () -> !backend.sessions.containsKey("test-token-u1"));
        assertEquals(LoginaActivity.class.getName(), LoginTest.tapHomeAvatar().getComponent().getClassName());
        // The device row must remain as the only entry, with userId present and set to JSON null,
        // rather than being deleted.
        waitFor("the device bound to no one", () -> backend.list("devices").size() == 1
                && backend.list("devices").get(0).getAsJsonObject().has("userId")
                && backend.list("devices").get(0).getAsJsonObject().get("userId").isJsonNull());
    }

    @Test
    public void messagesWithUnreadDotAndDetail() {
        MyPageActivity page = myPage();
        MessageActivity messages = open(page, R.id.my_message, MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.msg_notification_recy);
        waitFor("the messages", () -> list.getChildCount() > 0);
        assertTrue(texts(list).contains("您的评论收到了新的回复"));
        View first = list.getChildAt(0);
        // The first message must show its unread dot, mag_dian.
        assertEquals(View.VISIBLE, first.findViewById(R.id.mag_dian).getVisibility());
        SmartRefreshLayout refresh = messages.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // The two-second idle runs the refresh layout's delayed callbacks, so the load-more
        // request goes out; the list must then hold 10 items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 10);

        // Reading the first message's detail is what must clear its unread mark.
        MessageDetailsActivity detail = open(first, MessageDetailsActivity.class);
        waitFor("the content", () -> texts(detail).contains("望京小李回复了您：那太好了，期待！"));

        MessageActivity again = open(page, R.id.my_message, MessageActivity.class);
        RecyclerView list2 = again.findViewById(R.id.msg_notification_recy);
        waitFor("the messages", () -> list2.getChildCount() > 0);
        // When the list is reopened, the dot must be INVISIBLE, not GONE, for the message that was
        // read.
        assertEquals(View.INVISIBLE, list2.getChildAt(0).findViewById(R.id.mag_dian).getVisibility());
    }

    @Test
    public void personalDataEditedAndSaved() {
        // The controller is kept so the page can be paused and resumed at the end of the test.
        ActivityController<MyPageActivity> shown = myPageShown();
        MyPageActivity page = shown.get();
        PersonalDataActivity data = open(page, R.id.my_personal, PersonalDataActivity.class);
        waitFor("the user", () -> texts(data).contains("朝阳热心群众"));
        assertTrue(texts(data).containsAll(java.util.Arrays.asList("男", "13800138000", "北京市朝阳区建国路88号")));

        data.findViewById(R.id.update_name).performClick();
        // The 100 ms idle lets the name popup be added to the window list before window() searches
        // for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View namePopup = window(R.id.update_name_et);
        ((EditText) namePopup.findViewById(R.id.update_name_et)).setText("朝阳_Li2");
        // "朝阳_Li2" passes the name rules that badNamesAreRefused probes, so the popup accepts it.
        namePopup.findViewById(R.id.update_name_qd).performClick();
        data.findViewById(R.id.update_sex).performClick();
        // The update_sex_nv option is tapped in the newest window that holds it; the reopened
        // screen must then show 女.
        window(R.id.update_sex_nv).findViewById(R.id.update_sex_nv).performClick();
        data.findViewById(R.id.update_address).performClick();
        // The address is edited through startActivityForResult, and the shadow returns that
        // request's intent.
        Intent edit = shadowOf(data).getNextStartedActivityForResult().intent;
        AddressEditActivity address = Robolectric.buildActivity(AddressEditActivity.class, edit).setup().get();
        assertEquals("北京市朝阳区建国路88号", ((EditText) address.findViewById(R.id.address_edit_et)).getText().toString());
        ((EditText) address.findViewById(R.id.address_edit_et)).setText("北京市朝阳区三里屯路1号");
        address.findViewById(R.id.address_save).performClick();
        // Robolectric does not route a result between separately built activities, so
        // AddressEditActivity's result code and intent are handed to data by hand.
        shadowOf(data).receiveResult(edit, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // Nothing is sent until user_save is tapped, and then one save must report success.
        data.findViewById(R.id.user_save).performClick();
        waitFor("the save", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        PersonalDataActivity reopened = open(page, R.id.my_personal, PersonalDataActivity.class);
        waitFor("the new values", () -> texts(reopened).containsAll(java.util.Arrays.asList("朝阳_Li2", "女", "北京市朝阳区三里屯路1号")));
        // Cycling the page through pause and resume must pick up the new name.
        shown.pause().resume();
        assertTrue(texts(page).contains("朝阳_Li2"));
    }

    @Test
    public void badNamesAreRefused() {
        PersonalDataActivity data = open(myPage(), R.id.my_personal, PersonalDataActivity.class);
        waitFor("the user", () -> texts(data).contains("朝阳热心群众"));
        data.findViewById(R.id.update_name).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View namePopup = window(R.id.update_name_et);
        // Rejected names: a single Latin letter, one containing a space, one with punctuation, and
        // nine Chinese characters. Each must give the format toast and leave the shown name
        // unchanged.
        for (String bad : new String[]{"a", "朝阳 群众", "name!", "一二三四五六七八九"}) {
            ((EditText) namePopup.findViewById(R.id.update_name_et)).setText(bad);
            namePopup.findViewById(R.id.update_name_qd).performClick();
            assertEquals("输入的格式不正确", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(texts(data).contains("朝阳热心群众"));
    }

    @Test
    public void settingsCacheNightModeAndPush() throws Exception {
        MyPageActivity page = myPage();
        // Writes 3072 zero bytes into the cache directory; 3072 / 1024 = 3, so settings must show
        // 3.00KB, which means nothing else in the cache is counted.
        try (FileOutputStream out = new FileOutputStream(new File(page.getCacheDir(), "cached.bin"))) {
            out.write(new byte[3072]);
        }
        SystemActivity settings = open(page, R.id.my_system, SystemActivity.class);
        assertTrue(texts(settings).contains("3.00KB"));
        settings.findViewById(R.id.clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button and a settle, the size must still read 3.00KB and the screen
        // must still be open.
        settle();
        assertFalse(settings.isFinishing());
        assertTrue(texts(settings).contains("3.00KB"));
        settings.findViewById(R.id.clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button clears the cache, and the size must read 0.00KB.
        settle();
        assertTrue(texts(settings).contains("0.00KB"));

        settings.findViewById(R.id.mode_close).performClick();
        // One overlay window must appear on the settings screen.
        assertEquals(1, nightOverlays());
        List<String> words = texts(settings);
        // indexOf(label) + 1 reads the text right after each label, so each switch's state text
        // must follow its label in texts order.
        assertEquals("开", words.get(words.indexOf("夜间模式") + 1));
        assertEquals("关", words.get(words.indexOf("推送通知") + 1));
        // A screen opened while night mode is on adds its own overlay, bringing the count to two.
        open(page, R.id.my_footprint, FootprintActivity.class);
        assertEquals(2, nightOverlays());
        settings.findViewById(R.id.mode_open).performClick();
        open(page, R.id.my_apply, ApplyActivity.class);
        settle();
        // After mode_open is tapped and another screen is opened and settled, the count must be
        // back to one.
        assertEquals(1, nightOverlays());

        settings.findViewById(R.id.push_close).performClick();
        // push_close must update the single device row to pushFlag 1, and that row's deviceId must
        // equal UrlParams.getDeviceId().
        waitFor("the push switch", () -> backend.list("devices").size() == 1
                && backend.list("devices").get(0).getAsJsonObject().get("pushFlag").getAsInt() == 1);
        assertEquals(UrlParams.getDeviceId(), backend.list("devices").get(0).getAsJsonObject().get("deviceId").getAsString());
    }

    @Test
    public void pointsPage() {
        IntegralistActivity points = open(myPage(), R.id.my_integral, IntegralistActivity.class);
        String url = shadowOf((WebView) points.findViewById(R.id.sc_list_webview)).getLastLoadedUrl();
        // The points page is a web view loading a URL under H5_BASE_HOST, with the user's token in
        // its query.
        assertTrue(url.startsWith(Urls.H5_BASE_HOST + "/"));
        assertTrue(url.contains("accessToken=test-token-u1"));
    }

    @Test
    public void collectionsInTwoTabs() {
        // a collected news item without images (1002), as well as the user's own
        backend.find("users", "id", "u1").getAsJsonObject("collects").addProperty("1002", 1);
        CollectActivity collect = open(myPage(), R.id.my_collect, CollectActivity.class);
        TabLayout tabs = collect.findViewById(R.id.collect_tab);
        assertEquals("资讯", tabs.getTabAt(0).getText().toString());
        assertEquals("活动", tabs.getTabAt(1).getText().toString());
        ViewPager pager = collect.findViewById(R.id.collect_viewpager);

        RecyclerView news = pager.getChildAt(0).findViewById(R.id.recyclerView_collect);
        // The expected count of three includes the added 1002 item.
        waitFor("the collected news", () -> news.getAdapter().getItemCount() == 3);
        assertTrue(texts(news).contains("东三环部分路段今晚起夜间施工"));
        // The first row must be 1002, passed to DetailsActivity in the message_id extra.
        Intent detail = tap(news.getChildAt(0));
        assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("message_id"));

        tabs.getTabAt(1).select();
        // Selecting the second tab and settling lets its page load its list.
        settle();
        RecyclerView activities = pager.getChildAt(1).findViewById(R.id.recyclerView_collect);
        waitFor("the collected activities", () -> activities.getChildCount() == 1);
        assertTrue(texts(activities).contains("朝阳区第五届社区运动会报名"));
        Intent hd = tap(activities.getChildAt(0));
        assertEquals(HDDetailsActivity.class.getName(), hd.getComponent().getClassName());
        // The hd_web URL is built from H5_BASE_HOST, the enrollDetail page, the targetId and
        // deviceType=android.
        assertEquals(Urls.H5_BASE_HOST + "/enrollDetail.html?targetId=2002&deviceType=android", hd.getStringExtra("hd_web"));
    }

    @Test
    public void collectionsPageOnAfterAFailedPageAndEmptyOnRefresh() {
        JsonObject collects = backend.find("users", "id", "u1").getAsJsonObject("collects");
        JsonArray activities = backend.list("activities");
        // Appends 14 copies of the first activity with ids 2910 to 2923, so the activities tab
        // holds more than one page.
        for (int i = 0; i < 14; i++) {
            JsonObject copy = activities.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "29" + (10 + i));
            activities.add(copy);
        }
        for (String list : new String[]{"news", "activities"}) {
            for (JsonElement item : backend.list(list)) {
                // Collects every news and activity item with value 1 for news and 2 for
                // activities; the removal step later filters by this value.
                collects.addProperty(item.getAsJsonObject().get("id").getAsString(), list.equals("news") ? 1 : 2);
            }
        }
        CollectActivity collect = open(myPage(), R.id.my_collect, CollectActivity.class);
        TabLayout tabs = collect.findViewById(R.id.collect_tab);
        ViewPager pager = collect.findViewById(R.id.collect_viewpager);
        for (int tab = 0; tab < 2; tab++) {
            View shown = pager.getChildAt(tab);
            SmartRefreshLayout refresh = shown.findViewById(R.id.refreshLayout);
            RecyclerView list = shown.findViewById(R.id.recyclerView_collect);
            tabs.getTabAt(tab).select();
            // The first page holds 20 items.
            waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
            // The insertions recorded on list must end up as the single entry "20+" followed by
            // the second page's size, so the failed load must add no rows.
            List<String> inserted = insertions(list);
            int toasts = ShadowToast.shownToastCount();
            Urls.APP_BASE_HOST = "http://127.0.0.1:1/"; // the network is down for the next page
            refresh.autoLoadMore();
            waitFor("the failed page's error", () -> ShadowToast.shownToastCount() > toasts);
            Urls.APP_BASE_HOST = backend.url();
            // The base host is restored, and the two-second idle lets the layout finish the failed
            // load-more before the retry.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            refresh.autoLoadMore();
            // There are 28 news items or 25 activities in total, so the retry must add 8 or 5 rows
            // after the first 20.
            int all = tab == 0 ? 28 : 25;
            waitFor("the second page", () -> list.getAdapter().getItemCount() == all);
            assertEquals(Arrays.asList("20+" + (all - 20)), inserted);

            int type = tab + 1; // all of this tab's collections removed, then a refresh
            // Removes every collection of this tab's type: type 1 for tab 0 (news), type 2 for tab
            // 1 (activities).
            collects.entrySet().removeIf(c -> c.getValue().getAsInt() == type);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            refresh.autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor("the emptied list", () -> list.getAdapter().getItemCount() == 0);
            // The emptied list must show the no-data image.
            assertEquals(View.VISIBLE, shown.findViewById(R.id.img_no_data).getVisibility());
        }
    }

    @Test
    public void messagesAndPersonalDataThatFailToLoad() {
        MyPageActivity page = myPage();
        // Requests now reach the files path, whose answers are images rather than JSON, and the
        // message list must fall back to the no-data image.
        Urls.APP_BASE_HOST = backend.url() + "files/"; // answers that are not JSON (images)
        MessageActivity messages = open(page, R.id.my_message, MessageActivity.class);
        settle();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.img_no_data).getVisibility());

        Urls.APP_BASE_HOST = "http://127.0.0.1:1/"; // the network is down
        PersonalDataActivity data = open(page, R.id.my_personal, PersonalDataActivity.class);
        waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        // With the network down, personal data must show an error and keep the save button
        // disabled.
        assertFalse(data.findViewById(R.id.user_save).isEnabled());
    }

    private static Intent tap(View row) {
        row.performClick();
        return nextStarted();
    }

    @Test
    public void footprintsAndSignUps() {
        MyPageActivity page = myPage();
        FootprintActivity footprints = open(page, R.id.my_footprint, FootprintActivity.class);
        waitFor("the footprints", () -> texts(footprints).contains("朝阳区召开2024年重点工作推进会"));
        // The park item must be listed above the meeting item.
        assertTrue(texts(footprints).indexOf("朝阳区新增5处口袋公园 家门口享绿意") < texts(footprints).indexOf("朝阳区召开2024年重点工作推进会"));
        ApplyActivity signUps = open(page, R.id.my_apply, ApplyActivity.class);
        waitFor("the sign-ups", () -> texts(signUps).containsAll(java.util.Arrays.asList("朝阳区第五届社区运动会报名", "亲子自然课堂：认识身边的鸟")));
    }

    private static Intent notification(String extra) {
        // Builds the notification-opened broadcast with the JSON payload under the extra key that
        // MyReceiver is sent.
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra);
    }

    @Test
    public void tappedNotificationOpensItsItem() {
        // Each row holds: type, targetId, activityType, the expected detail activity, and the
        // extra that must carry the id. Type 2 with activityType 4 must lead to the toupiao page.
        String[][] cases = {
                {"1", "1001", "", DetailsActivity.class.getName(), "message_id"},
                {"2", "2004", "4", HDDetailsActivity.class.getName(), "hd_id"},
                {"3", "3001", "", LiveDetailWebActivity.class.getName(), "id"}};
        for (String[] c : cases) {
            // The receiver must first start MainActivity; building MainActivity from that intent
            // must then start the detail screen.
            RuntimeEnvironment.getApplication().sendBroadcast(notification("{\"type\":" + c[0] + ",\"targetId\":\"" + c[1]
                    + "\",\"targetTitle\":\"t\",\"coverUrl\":\"\",\"activityType\":\"" + c[2] + "\"}"));
            settle();
            Intent main = nextStarted();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            Robolectric.buildActivity(MainActivity.class, main).setup();
            Intent detail = nextStarted();
            assertEquals(c[3], detail.getComponent().getClassName());
            assertEquals(c[1], detail.getStringExtra(c[4]));
            if (c[0].equals("2")) {
                assertEquals(Urls.H5_BASE_HOST + "/toupiao.html?targetId=2004&deviceType=android", detail.getStringExtra("hd_web"));
            }
        }
    }

    @Test
    public void notificationWithAMissingKeyOpensNothing() {
        // This payload lacks activityType, and after settling nothing may be started.
        RuntimeEnvironment.getApplication().sendBroadcast(notification("{\"type\":1,\"targetId\":\"1001\",\"targetTitle\":\"t\",\"coverUrl\":\"\"}"));
        settle();
        assertNull(nextStarted());
    }
}
