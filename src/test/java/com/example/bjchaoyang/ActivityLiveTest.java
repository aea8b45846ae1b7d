/*
 * Robolectric tests for MainActivity's activities tab and live tab, run against the test backend
 * that AppTestCase provides. show opens a tab and stores its fragment view and list in page and
 * list. The row, tap and pull helpers all read those fields, so show must run first. Pulls move
 * the looper clock so refresh animations and requests progress. The tests cover row labels, detail
 * and search intents, paging past the end, a lost load-more, an error answer, and the logged-in
 * and logged-out headers.
 */
package com.example.bjchaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.bjchaoyang.Fragment.ActivityMenuFragment;
import com.example.bjchaoyang.Fragment.HDDetailsActivity;
import com.example.bjchaoyang.Fragment.LiveDetailWebActivity;
import com.example.bjchaoyang.Fragment.playFragment;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.example.bjchaoyang.Mypage.MyPageActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendStandIn;

/** The activities page (MainActivity page 2) and the live page (page 4). */
@Config(qualifiers = "h4000dp")
public class ActivityLiveTest extends AppTestCase {
    /**
     * Set by each show call. A second show in the same test points them at the new screen.
     */
    private View page;
    private RecyclerView list;

    /** Starts the app's main screen, goes to a page by its tab and waits for the page's first rows. */
    private void show(int tab, Class<? extends Fragment> pageClass, int listId, int rows) {
        // Each call starts a fresh MainActivity, and setup takes it through to resumed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        // If several fragments match, the last one found becomes page.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (pageClass.isInstance(fragment)) {
                page = fragment.getView();
            }
        }
        list = (RecyclerView) page.findViewById(listId);
        // Rows arrive asynchronously, so this waits for the exact count.
        waitFor(rows + " rows", () -> list.getChildCount() == rows);
    }

    private void showActivities() {
        // The activities list shows 10 rows, one full page.
        show(R.id.tab_activity, ActivityMenuFragment.class, R.id.mRecyclerView_activity, 10);
    }

    private void showLives() {
        // The live list's first page shows 6 rows.
        show(R.id.tab_play, playFragment.class, R.id.mRecyclerView_play, 6);
    }

    private List<String> row(int position) {
        // The view holder is null for positions that are not laid out. The h4000dp screen is tall
        // enough to lay out every row.
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private Intent tap(int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns the intent the tap started.
        return nextStarted();
    }

    /** Pulls the list down (refresh) or up (load more) and waits for the given row count. */
    private void pull(boolean down, int rows) {
        SmartRefreshLayout refresh = (SmartRefreshLayout) page.findViewById(R.id.refreshLayout);
        // One second lets the previous pull finish its animation before a new one starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the last pull settles
        if (down) {
            refresh.autoRefresh();
        } else {
            refresh.autoLoadMore();
        }
        // The pull animates (the clock moves on) before the page asks for its rows.
        waitFor(rows + " rows", () -> {
            // Each check moves the clock 100 ms, so the pull animation ends and the request goes
            // out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Both counts must match, so a list that has not laid out new adapter rows yet does
            // not pass.
            return list.getChildCount() == rows && list.getAdapter().getItemCount() == rows;
        });
    }

    @Test
    public void activitiesPageListsLabelsPagesAndOpensDetails() {
        showActivities();
        assertTrue(row(0).containsAll(Arrays.asList("“我为朝阳种棵树”春季义务植树", "2024-05-18 09:00", "活动报名", "进行中")));
        assertTrue(row(2).containsAll(Arrays.asList("抽奖活动", "未开始")));
        assertTrue(row(5).containsAll(Arrays.asList("已结束", "活动已结束")));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_activity_end).getVisibility());

        // Each entry holds a row position, the expected hd_name, and the page path appended to the
        // H5 host.
        String[][] expected = {{"0", "活动报名", "/enrollDetail.html?targetId=2001"}, {"4", "活动通知", "/noticeDetail.html?targetId=2005"},
                {"3", "活动投票", "/toupiao.html?targetId=2004"}};
        for (String[] e : expected) {
            Intent detail = tap(Integer.parseInt(e[0]));
            assertEquals(HDDetailsActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(e[1], detail.getStringExtra("hd_name"));
            assertEquals("https://h5.newsapp.example" + e[2] + "&deviceType=android", detail.getStringExtra("hd_web"));
            // hd_id is the text after '=', e.g. "2001".
            assertEquals(e[2].substring(e[2].indexOf('=') + 1), detail.getStringExtra("hd_id"));
        }

        // Page 2 adds one row: 10 + 1 = 11.
        pull(false, 11);
        assertTrue(row(10).containsAll(Arrays.asList("CBD夜跑团周末集合", "活动报名", "进行中")));
        // A refresh goes back to page 1's 10 rows.
        pull(true, 10);

        page.findViewById(R.id.changyang).performClick();
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The activities page sends search type "2".
        assertEquals("2", search.getStringExtra("type"));
    }

    @Test
    public void livePageListsLabelsPagesAndOpensDetail() {
        showLives();
        assertTrue(row(0).containsAll(Arrays.asList("朝阳区2024年重点工作推进会直播", "直播中", "05-20 14:00", "12580")));
        assertTrue(row(2).contains("未开始"));
        assertTrue(row(4).contains("已结束"));

        Intent detail = tap(1);
        assertEquals(LiveDetailWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3002", detail.getStringExtra("id"));

        // insertions records adapter change notices. "6+1" means one row was inserted at position
        // 6 rather than the whole list reloaded.
        List<String> inserted = insertions(list);
        pull(false, 7);
        // Exactly one notice is expected.
        assertEquals(Arrays.asList("6+1"), inserted);
        assertTrue(row(6).containsAll(Arrays.asList("朝阳区春季招聘会", "已结束")));
        pull(true, 6);

        for (int id : new int[]{R.id.live_search, R.id.changyang}) {
            page.findViewById(id).performClick();
            Intent search = nextStarted();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals("4", search.getStringExtra("type"));
        }
    }

    @Test
    public void aPagePastTheEndKeepsTheRows() {
        showActivities();
        // The second pull asks for a page past the end, and the row count stays 11.
        pull(false, 11);
        pull(false, 11);
        // settle lets the empty page's answer arrive before checking that the rows survived.
        settle(); // the empty page's answer
        assertTrue(row(10).contains("CBD夜跑团周末集合"));

        showLives();
        pull(false, 7);
        pull(false, 7);
        settle();
        assertTrue(row(6).contains("朝阳区春季招聘会"));
    }

    @Test
    public void aLoadMoreLostOnTheNetworkIsAskedForAgain() {
        showActivities();
        // After the failed pull, the next pull still brings the 11th row, so the lost page is
        // asked for again.
        failedPull();
        pull(false, 11);

        showLives();
        failedPull();
        pull(false, 7);
    }

    /** Pulls up while the network is down, and lets the failure come back. */
    private void failedPull() {
        // Nothing listens on port 1 of the loopback address, so the request fails.
        Urls.APP_BASE_HOST = "http://127.0.0.1:1/";
        pull(false, list.getChildCount());
        // The clock moves on and settle runs so the failure is delivered before the host is
        // restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        // Restoring the backend address lets the next pull reach the server again.
        Urls.APP_BASE_HOST = backend.url();
    }

    @Test
    public void anErrorAnswerLeavesThePagesEmpty() {
        // Every call to this endpoint is answered with a 403 refusal.
        BackendStandIn.Endpoint refused = call -> {
            throw new BackendStandIn.Refusal(403, "登录用户token失效，请重新登录！");
        };
        backend.on(Urls.ALL_ACTIVITYS, refused);
        backend.on(Urls.ALL_LIVES, refused);
        // A wait for 0 rows passes at once, so settle then delivers the refused answer before the
        // count is checked.
        show(R.id.tab_activity, ActivityMenuFragment.class, R.id.mRecyclerView_activity, 0);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        show(R.id.tab_play, playFragment.class, R.id.mRecyclerView_play, 0);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void loggedOutPagesOfferLogin() {
        showActivities();
        // Logged out, the avatar is hidden and both login views open LoginaActivity.
        assertEquals(View.GONE, page.findViewById(R.id.img_My).getVisibility());
        for (int id : new int[]{R.id.service_login, R.id.service_img_login}) {
            page.findViewById(id).performClick();
            assertEquals(LoginaActivity.class.getName(), nextStarted().getComponent().getClassName());
        }

        showLives();
        assertEquals(View.VISIBLE, page.findViewById(R.id.play_login).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.img_My).getVisibility());
        page.findViewById(R.id.live_img_login).performClick();
        assertEquals(LoginaActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedInPagesShowTheAvatarAndOpenMyPage() {
        // Stores a token, an avatar address on the backend and a nickname before the pages open.
        storeLogin("test-token-u1", backend.fileUrl("avatar_u1"), "朝阳热心群众");
        showActivities();
        assertEquals(View.GONE, page.findViewById(R.id.service_login).getVisibility());
        checkAvatarOpensMyPage();

        showLives();
        assertEquals(View.GONE, page.findViewById(R.id.play_login).getVisibility());
        checkAvatarOpensMyPage();
    }

    private void checkAvatarOpensMyPage() {
        ImageView avatar = (ImageView) page.findViewById(R.id.img_My);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        // The avatar loads asynchronously from the backend, so this waits for a drawable.
        waitFor("avatar", () -> avatar.getDrawable() != null);
        avatar.performClick();
        assertEquals(MyPageActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The null afterwards checks that the tap started only one screen.
        assertNull(nextStarted());
    }
}
