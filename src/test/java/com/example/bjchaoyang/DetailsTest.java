/*
 * Exercises the news, comment reply, activity and live detail screens, opening each one directly
 * with the extras its list screen passes. Most tests first store a login with TOKEN, then check
 * the WebView's loaded URL and client callbacks, the paired liked/unliked and
 * collected/uncollected views, the toasts, and what the backend recorded in backend.sessions and
 * backend.data. The helpers open, waitShown, waitToast and comment all run the main looper,
 * because network replies and the comment dialog arrive on it. ShareAction.lastShared is static,
 * so each share check clears it first.
 */
package com.example.bjchaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.example.bjchaoyang.Fragment.DetailsActivity;
import com.example.bjchaoyang.Fragment.DetailsCommentActivity;
import com.example.bjchaoyang.Fragment.HDDetailsActivity;
import com.example.bjchaoyang.Fragment.LiveDetailWebActivity;
import com.example.bjchaoyang.GsonBean.tools.KeyMapDailog;
import com.example.bjchaoyang.GsonBean.tools.UrlParams;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DetailsTest extends AppTestCase {
    /**
     * Key of the session that user() reads from backend.sessions; a test that stores another token
     * gets no session from user().
     */
    private static final String TOKEN = "test-token-u1";

    /**
     * News detail as the home banner (targetType 1) opens it: page (no mixed content, other sites open outside, the error
     * page leaves on the next load), like/collect state kept, comment, share, JS bridge.
     */
    @Test
    public void newsDetail() throws Exception {
        storeLogin(TOKEN, null, "朝阳热心群众");
        String page = Urls.H5_BASE_HOST + "/zixunDetail.html?targetId=1001&deviceType=android";
        final DetailsActivity activity = open(DetailsActivity.class, new Intent().putExtra("details", page).putExtra("message_id", "1001"));
        WebView web = activity.findViewById(R.id.details_web);
        // The screen appends the stored token and the device id to the page URL before loading, so
        // the expected URL is the extra plus those two parameters.
        assertEquals(page + "&accessToken=" + TOKEN + "&deviceId=" + UrlParams.getDeviceId(), shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(activity).contains("资讯详情"));
        // NEVER_ALLOW stops a secure page from loading insecure resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // False means the WebView itself loads pages of the H5 host; a true return for another
        // site means the app handled it, here with the ACTION_VIEW intent checked next.
        assertFalse(client.shouldOverrideUrlLoading(web, Urls.H5_BASE_HOST + "/zixunDetail.html?targetId=1002"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.org/"));   // another site opens outside
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The error view it shows is clicked, and the
        // following page start must remove that view, which is why findViewById then gives null.
        client.onReceivedError(web, -2, "offline", web.getUrl());
        activity.findViewById(R.id.error_img).performClick();
        client.onPageStarted(web, web.getUrl(), null);
        assertNull(activity.findViewById(R.id.error_img));
        // The like and collect state comes from a separate reply; message_dz shown means the
        // server already counts 1001 as liked by this user.
        waitShown(activity, R.id.message_dz);
        assertTrue(shown(activity, R.id.message_collect));

        // The tap swaps to the unliked view at once, before the reply; the toast then confirms the
        // cancel, and the backend's supports map loses 1001.
        activity.findViewById(R.id.message_dz).performClick();
        assertTrue(shown(activity, R.id.message_undz));
        waitToast("取消点赞成功");
        assertFalse(user().getAsJsonObject("supports").has("1001"));
        // A second screen for the same article must read the new state from the server and show
        // the unliked view.
        DetailsActivity again = open(DetailsActivity.class, new Intent().putExtra("details", page).putExtra("message_id", "1001"));
        waitShown(again, R.id.message_undz);

        // comment() runs 2 s of looper time after sending; the backend appends to the comments
        // array, so lastComment() is this comment.
        comment(activity, R.id.comment_comment_linear, "支持老旧小区改造");
        waitToast("评论成功");
        assertEquals("1001", lastComment().get("targetId").getAsString());

        ShareAction.lastShared = null;
        activity.findViewById(R.id.message_share).performClick();
        waitFor("share", () -> ShareAction.lastShared != null);
        assertEquals("朝阳区召开2024年重点工作推进会", ShareAction.lastShared.getTitle());
        // The shared link is the page URL as given, without the token and device id added for
        // loading, plus isappinstalled=0.
        assertEquals(page + "&isappinstalled=0", ShareAction.lastShared.getUrl());

        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("registerCommentForJS")).changeActivity("5001");
        // Other starts made earlier by this screen may still be queued, so they are drained until
        // the comment screen's intent appears.
        Intent started = nextStarted();
        while (started != null && !DetailsCommentActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = nextStarted();
        }
        assertNotNull(started);
        // The id passed to the JS bridge becomes the commentId extra.
        assertEquals("5001", started.getStringExtra("commentId"));
    }

    /** A comment opened from the page's JS bridge: head comment, replies, like a reply, reply to a reply and to the comment. */
    @Test
    public void commentAndReplies() throws Exception {
        storeLogin(TOKEN, null, "朝阳热心群众");
        final DetailsCommentActivity activity = open(DetailsCommentActivity.class, new Intent().putExtra("commentId", "5001"));
        final RecyclerView list = activity.findViewById(R.id.comment_recy);
        // Both conditions are needed because the rows and the head comment text come from separate
        // replies.
        waitFor("replies", () -> list.getChildCount() > 0 && texts(activity).contains("希望老旧小区改造加快进度！"));
        assertTrue(texts(activity).contains("望京小李"));
        // Row 0 is the first reply, 5003, as the later assertions on the backend show.
        View row = list.getChildAt(0);
        assertTrue(texts(row).contains("我们小区已经开始施工了。"));

        // Each row's like state arrives by its own request after binding; the unliked view shown
        // means 5003 is not yet liked.
        waitFor("reply like state", () -> row.findViewById(R.id.comment_list_undz).getVisibility() == View.VISIBLE);
        settle();   // every bind's status reply is in before the tap
        row.findViewById(R.id.comment_list_undz).performClick();
        waitToast("点赞成功");
        settle();
        // Exactly one toast: a late status reply must not raise a second one.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(user().getAsJsonObject("supports").has("5003"));
        // Rebound to 5004 and back to the liked 5003 before 5004's status reply is read: that reply, read first, leaves the row alone.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
        // The holder is reused across rebinds, so this is the same view object after position 0 is
        // bound again.
        View liked = row.findViewById(R.id.comment_list_dz);
        // Binding position 1, reply 5004, sends its status request; the 500 ms real sleep gives
        // that reply time to come back before position 0 is bound again.
        list.getAdapter().bindViewHolder(holder, 1);
        Thread.sleep(500);
        list.getAdapter().bindViewHolder(holder, 0);
        // Runs queued tasks one at a time and stops as soon as the liked view is hidden or the
        // queue is empty, so a stale 5004 reply applied to the row would hide the view and fail
        // the assertion below.
        while (!shadowOf(Looper.getMainLooper()).isIdle() && liked.getVisibility() == View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, liked.getVisibility());

        // -1 opens the box from the first row's reply button, so the target is reply 5003.
        comment(activity, -1, "已经完工了");
        waitToast("评论成功");
        assertEquals("5003", lastComment().get("targetId").getAsString());
        // huifu_connect replies to the head comment 5001, which the backend stores with targetType
        // 99.
        comment(activity, R.id.huifu_connect, "同问");
        // This reply is awaited through the stored comment text, not through a toast.
        waitFor("reply to the comment", () -> "同问".equals(lastComment().get("comment").getAsString()));
        assertEquals("5001", lastComment().get("targetId").getAsString());
        assertEquals(99, lastComment().get("targetType").getAsInt());
    }

    /** Activity detail as the activity list opens it (enrollDetail, 活动报名): page (no mixed content, other sites outside), state, one toast per like, share. */
    @Test
    public void activityDetail() throws Exception {
        storeLogin(TOKEN, null, "朝阳热心群众");
        String page = Urls.H5_BASE_HOST + "/enrollDetail.html?targetId=2002&deviceType=android";
        // hd_name is the header title checked below; hd_id is the target of the like and of the
        // share.
        HDDetailsActivity activity = open(HDDetailsActivity.class,
                new Intent().putExtra("hd_name", "活动报名").putExtra("hd_web", page).putExtra("hd_id", "2002"));
        WebView web = activity.findViewById(R.id.hd_details_web);
        assertEquals(page + "&accessToken=" + TOKEN + "&deviceId=" + UrlParams.getDeviceId(), shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/"));
        assertTrue(texts(activity).contains("活动报名"));
        // The collected view and the unliked view are shown together: 2002 starts collected but
        // not liked.
        waitShown(activity, R.id.message_collect);
        assertTrue(shown(activity, R.id.message_undz));

        activity.findViewById(R.id.message_undz).performClick();
        waitToast("点赞成功");
        settle();
        // One toast per like, even after settle has let every pending reply in.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(2, user().getAsJsonObject("supports").get("2002").getAsInt());

        ShareAction.lastShared = null;
        activity.findViewById(R.id.message_share).performClick();
        waitFor("share", () -> ShareAction.lastShared != null);
        assertEquals("朝阳区第五届社区运动会报名", ShareAction.lastShared.getTitle());
    }

    /** Live detail as the live list opens it ("id"): page with token (other sites outside), collect, comment; the error page leaves on the next load. */
    @Test
    public void liveDetail() throws Exception {
        storeLogin(TOKEN, null, "朝阳热心群众");
        // Only the id is passed; the screen builds the liveDetail page URL itself, with the same
        // token and device id parameters.
        LiveDetailWebActivity activity = open(LiveDetailWebActivity.class, new Intent().putExtra("id", "3001"));
        WebView web = activity.findViewById(R.id.details_web);
        assertEquals(Urls.H5_BASE_HOST + "/liveDetail.html?targetId=3001&deviceType=android&accessToken=" + TOKEN
                + "&deviceId=" + UrlParams.getDeviceId(), shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(activity).contains("直播详情"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/"));
        // The uncollected view shown means 3001 starts not collected; after the tap, the backend's
        // collects map holds 4 for it.
        waitShown(activity, R.id.message_uncollect);
        activity.findViewById(R.id.message_uncollect).performClick();
        waitToast("收藏成功");
        assertEquals(4, user().getAsJsonObject("collects").get("3001").getAsInt());

        comment(activity, R.id.comment_comment_linear, "直播很清楚");
        waitToast("评论成功");
        // The live comment is stored with targetType 4, the same number as the collect entry
        // above.
        assertEquals(4, lastComment().get("targetType").getAsInt());

        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", web.getUrl());
        assertNotNull(activity.findViewById(R.id.error_img));
        activity.findViewById(R.id.error_img).performClick();
        shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
        assertNull(activity.findViewById(R.id.error_img));
        // After the error view is removed, the WebView must be back as its parent's first child,
        // so the original layout is restored.
        assertEquals(web, ((android.view.ViewGroup) web.getParent()).getChildAt(0));
    }

    /** Logged out, every action of a detail screen and of the reply screen opens the login and sends nothing. */
    @Test
    public void loggedOutActionsOpenLogin() throws Exception {
        // No login is stored here, so the screen has no token.
        DetailsActivity activity = open(DetailsActivity.class, new Intent()
                .putExtra("details", Urls.H5_BASE_HOST + "/zixunDetail.html?targetId=1002&deviceType=android").putExtra("message_id", "1002"));
        waitShown(activity, R.id.message_undz);
        // Comment count before the taps, to prove below that nothing was posted.
        int comments = backend.data.getAsJsonArray("comments").size();
        // Like, collect and the comment opener must each start LoginaActivity at once, with no
        // request.
        for (int id : new int[]{R.id.message_undz, R.id.message_uncollect, R.id.comment_comment_linear}) {
            activity.findViewById(id).performClick();
            assertEquals(LoginaActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        DetailsCommentActivity reply = open(DetailsCommentActivity.class, new Intent().putExtra("commentId", "5001"));
        reply.findViewById(R.id.huifu_linear).performClick();
        assertEquals(LoginaActivity.class.getName(), nextStarted().getComponent().getClassName());
        settle();
        // After settle, both views are still in their not-done state, so no tap toggled them.
        assertTrue(shown(activity, R.id.message_undz) && shown(activity, R.id.message_uncollect));
        // The comment dialog was never added under its tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(comments, backend.data.getAsJsonArray("comments").size());
        assertFalse(ShadowToast.shownToastCount() > 0);
    }

    /** A token the server no longer knows: the like and the comment show the server's refusal. */
    @Test
    public void refusedActionShowsMessage() throws Exception {
        // The backend has no session for this token, so it refuses, and the screen shows the
        // server's message as the toast.
        storeLogin("expired-token", null, "x");
        LiveDetailWebActivity activity = open(LiveDetailWebActivity.class, new Intent().putExtra("id", "3002"));
        waitShown(activity, R.id.message_undz);
        activity.findViewById(R.id.message_undz).performClick();
        waitToast("请先登录");
        // Cleared so the second wait needs a new toast, not the one already shown.
        ShadowToast.reset();
        comment(activity, R.id.comment_comment_linear, "你好");
        waitToast("请先登录");
    }

    /** A like answered with an error page counts as failed (no crash); a comment the server cannot get says 评论失败. */
    @Test
    public void failedPostsAreReported() {
        storeLogin(TOKEN, null, "朝阳热心群众");
        backend.on(Urls.SUPPORT_OR_COLLECT, null);   // answered with a plain-text 404 page
        HDDetailsActivity hd = open(HDDetailsActivity.class, new Intent().putExtra("hd_name", "活动报名")
                .putExtra("hd_web", Urls.H5_BASE_HOST + "/enrollDetail.html?targetId=2002&deviceType=android").putExtra("hd_id", "2002"));
        waitShown(hd, R.id.message_undz);
        hd.findViewById(R.id.message_undz).performClick();
        // The like's failure shows only as a log line under the tag GGGGGGG.
        waitFor("the failure", () -> !ShadowLog.getLogsForTag("GGGGGGG").isEmpty());

        DetailsActivity activity = open(DetailsActivity.class, new Intent()
                .putExtra("details", Urls.H5_BASE_HOST + "/zixunDetail.html?targetId=1001&deviceType=android").putExtra("message_id", "1001"));
        // Changed after the screen opened, so only the comment request fails; the next test's
        // startBackend sets the host again.
        Urls.APP_BASE_HOST = "http://127.0.0.1:1/";   // nothing answers there
        comment(activity, R.id.comment_comment_linear, "支持");
        waitToast("评论失败");
    }

    /**
     * setClass puts the component on the caller's intent; setup runs the lifecycle, and idle runs
     * the tasks it queued.
     */
    private static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Throws NullPointerException when the id is not in the layout, so callers use it only for
     * views that exist.
     */
    private static boolean shown(FragmentActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void waitShown(final FragmentActivity activity, final int id) {
        waitFor("view shown", () -> shown(activity, id));
    }

    private static void waitToast(final String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the view that opens the comment box (-1: the first reply's 回复), types the text, sends, waits the 2 s. */
    private static void comment(FragmentActivity activity, int opener, String text) {
        // -1 means the reply button in the first row of comment_recy; any other value is a view id
        // in the activity.
        View view = opener == -1 ? ((RecyclerView) activity.findViewById(R.id.comment_recy)).getChildAt(0).findViewById(R.id.comment_huifu)
                : activity.findViewById(opener);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above commits the click's fragment transaction, so findFragmentByTag can find
        // the dialog.
        KeyMapDailog dialog = (KeyMapDailog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getView().findViewById(R.id.key_map_input)).setText(text);
        dialog.getView().findViewById(R.id.key_map_send).performClick();
        // 2000 ms on the looper clock, for the send and its reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    private JsonObject user() {
        return backend.sessions.get(TOKEN);
    }

    /**
     * Walks the whole array and keeps the last element; an empty array leaves last null, and
     * getAsJsonObject then throws NullPointerException.
     */
    private JsonObject lastComment() {
        JsonElement last = null;
        for (JsonElement comment : backend.data.getAsJsonArray("comments")) {
            last = comment;
        }
        return last.getAsJsonObject();
    }
}
