/*
 * Drives the search screen under Robolectric. `open` builds `SearchActivity` with a `type` extra,
 * `enter` types a keyword and sends an Enter key, and `rows` lays out the whole window at 1080 by
 * 1920 so that result lists create their row views before they are read or clicked. Search history
 * lives in the `DaoUtils` store: `emptyHistory` empties it before each test and `history` reads it
 * back. Tests check which result sections show, the extras of started intents, paging through the
 * refresh layout, and what does or does not get stored.
 */
package com.example.bjchaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.bjchaoyang.Fragment.DetailsActivity;
import com.example.bjchaoyang.Fragment.HDDetailsActivity;
import com.example.bjchaoyang.Fragment.LiveDetailWebActivity;
import com.example.bjchaoyang.Fragment.server.ServiceWebActivity;
import com.example.bjchaoyang.GsonBean.HistoryBean;
import com.example.bjchaoyang.GsonBean.tools.DaoUtils;
import com.example.bjchaoyang.GsonBean.url.Urls;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search (SearchActivity) and its history, opened as the search entries open it. */
public class SearchTest extends AppTestCase {
    /**
     * Set by `open`; `view`, `shown`, `enter` and `rows` all read from it, so each test must call
     * `open` first.
     */
    private SearchActivity activity;

    @Before
    public void emptyHistory() {
        // The store persists across activities, so it is emptied before each test to let history
        // assertions start from nothing.
        DaoUtils.getDaoUtils().deleteAll();
    }

    /** Opens the search screen with the intent its callers build (homeFragment "0", news "1", activities "2", live "4"). */
    private SearchActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("type", type);
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        return activity;
    }

    private <T extends View> T view(int id) {
        // The result is cast to whatever type the caller assigns it to, so a wrong type fails with
        // a ClassCastException where it is used.
        return activity.findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private List<String> history() {
        List<String> names = new ArrayList<>();
        for (HistoryBean bean : DaoUtils.getDaoUtils().loadAll()) {
            names.add(bean.getName());
        }
        return names;
    }

    private void enter(String text) {
        ((EditText) view(R.id.home_search)).setText(text);
        // Only a key-down event is sent; the tests show that is enough to start a search.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Lays the screen out and gives the rows that a result list shows. */
    private RecyclerView rows(int id) {
        // Without this layout pass the lists have no child views, so `getChildCount` and
        // `getChildAt` would find nothing.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return view(id);
    }

    /** The title of the index-th news of the stand-in's data (video channel left out) holding "区". */
    private String backendTitle(int index) {
        for (JsonElement item : backend.data.getAsJsonArray("news")) {
            String title = item.getAsJsonObject().get("title").getAsString();
            // `index--` compares first and then decrements, so every match counts down once.
            // `backendTitle(1)` skips the first match (1 becomes 0) and returns the second. If
            // fewer titles match, the method returns null.
            if (!"sp".equals(item.getAsJsonObject().get("channelCode").getAsString()) && title.contains("区") && index-- == 0) {
                return title;
            }
        }
        return null;
    }

    @Test
    public void hotWordsShownAndTapSearchesIt() {
        open("0");
        waitFor("hot words", () -> shown(R.id.hot_search));
        assertEquals("垃圾分类", ((android.widget.TextView) view(R.id.text_Search1)).getText().toString());
        assertEquals("运动会", ((android.widget.TextView) view(R.id.text_Search4)).getText().toString());

        view(R.id.text_Search1).performClick();
        // Tapping a hot word runs a search for it, which shows the services and activities
        // sections.
        waitFor("results", () -> shown(R.id.seach_fw) && shown(R.id.seach_hd));
        assertTrue(texts(rows(R.id.seach_fuwu)).contains("垃圾分类查询"));
        assertTrue(shown(R.id.refreshLayout) && !shown(R.id.seach_oneye));
        // A hot-word search is not written to history.
        assertEquals(new ArrayList<String>(), history());

        view(R.id.seach_cancle).performClick();
        // Cancel finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void suggestionTapSearchesAndStoresIt() {
        open("1");
        ((EditText) view(R.id.home_search)).setText("公园");
        final ListView suggestions = view(R.id.search_listView);
        // Suggestions appear from typed text alone, before any Enter key.
        waitFor("suggestions", () -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        assertTrue(shown(R.id.search_listView));
        String first = (String) suggestions.getAdapter().getItem(0);
        assertTrue(first.contains("公园"));

        // The click is sent with a null row view, so the screen has to take the keyword from the
        // adapter position, not from the view.
        suggestions.performItemClick(null, 0, 0);
        waitFor("news results", () -> shown(R.id.seach_zx));
        assertTrue(texts(rows(R.id.seach_zixun)).contains(first));
        assertTrue(!shown(R.id.search_listView) && shown(R.id.seach_scroll));
        // A suggestion tap stores its keyword exactly once.
        assertEquals(Arrays.asList(first), history());
    }

    @Test
    public void enterSearchesStoresOnceAndPagesOn() {
        open("1");
        enter("区");
        // The first page shows ten news rows.
        waitFor("page 1", () -> shown(R.id.seach_zx) && rows(R.id.seach_zixun).getChildCount() == 10);
        // 1013 (four images) shows three; the first row's holder rebound to 1011 (none) drops 1001's picture.
        RecyclerView found = rows(R.id.seach_zixun);
        RecyclerView.ViewHolder first = found.findViewHolderForAdapterPosition(0);
        ImageView one = first.itemView.findViewById(R.id.home_xihuan_img);
        ImageView many = found.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.home_xihuan_three_img);
        waitFor("pictures", () -> one.getDrawable() != null && many.getDrawable() != null);
        // Rebinding the first holder to position 4 must clear the picture it loaded for the first
        // item.
        found.getAdapter().bindViewHolder(first, 4);
        assertNull(one.getDrawable());
        // The same keyword searched a second time still leaves one history entry.
        enter("区");
        settle();
        assertEquals(Arrays.asList("区"), history());

        List<String> inserted = insertions(rows(R.id.seach_zixun));
        ((SmartRefreshLayout) view(R.id.refreshLayout)).autoLoadMore();
        // The second page brings five more, 15 in all.
        waitFor("page 2", () -> rows(R.id.seach_zixun).getAdapter().getItemCount() == 15);
        assertEquals(Arrays.asList("10+5"), inserted);
        RecyclerView list = rows(R.id.seach_zixun);
        // At 1920 pixels high, all 15 rows are laid out as children.
        assertEquals(15, list.getChildCount());
        List<String> shown = texts(list);
        // `backendTitle(14)` is the fifteenth matching title, the last one on page 2. The shown
        // texts are the failure message.
        assertTrue(shown.toString(), shown.contains(backendTitle(14)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the load-more footer closes
        ((SmartRefreshLayout) view(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the header opens
        waitFor("page 1 again", () -> rows(R.id.seach_zixun).getAdapter().getItemCount() == 10);
    }

    @Test
    public void resultTapsOpenTheirScreens() {
        open("0");
        enter("社");
        waitFor("four sections", () -> shown(R.id.seach_fw) && shown(R.id.seach_hd) && shown(R.id.seach_zb) && shown(R.id.seach_zx));
        // Drains the intents started so far, so that each `nextStarted` below returns the intent
        // of its own tap.
        while (nextStarted() != null) { }

        rows(R.id.seach_fuwu).getChildAt(0).performClick();
        Intent service = nextStarted();
        assertEquals(ServiceWebActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("社保查询", service.getStringExtra("servername"));
        // A service result carries its name and H5 address as separate extras.
        assertEquals("https://h5.newsapp.example/service/shebao.html", service.getStringExtra("serverweburl"));

        rows(R.id.seach_huodong).getChildAt(0).performClick();
        Intent hd = nextStarted();
        assertEquals(HDDetailsActivity.class.getName(), hd.getComponent().getClassName());
        assertEquals("2002", hd.getStringExtra("hd_id"));
        // An activity result opens its enroll-detail page, built from the H5 host and the
        // activity's id.
        assertEquals(Urls.H5_BASE_HOST + "/enrollDetail.html?targetId=2002&deviceType=android", hd.getStringExtra("hd_web"));
        assertEquals("活动报名", hd.getStringExtra("hd_name"));

        rows(R.id.seach_zhibo).getChildAt(0).performClick();
        Intent live = nextStarted();
        assertEquals(LiveDetailWebActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("3003", live.getStringExtra("id"));

        rows(R.id.seach_zixun).getChildAt(0).performClick();
        Intent news = nextStarted();
        assertEquals(DetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("1012", news.getStringExtra("message_id"));
        assertEquals(Urls.H5_BASE_HOST + "/zixunDetail.html?targetId=1012&deviceType=android", news.getStringExtra("details"));
        rows(R.id.seach_zixun).getChildAt(1).performClick();
        // Tapping a gallery row itself, not one of its thumbnails, opens the gallery page at index
        // 0.
        assertEquals(Urls.H5_BASE_HOST + "/tujswiper.html?targetId=1013&deviceType=android&newsType=2&currentIndex=0",
                nextStarted().getStringExtra("details"));
    }

    @Test
    public void historyShownOnceTappedAndCleared() {
        DaoUtils.getDaoUtils().insert("运动会");
        DaoUtils.getDaoUtils().insert("植树");
        // 运动会 is inserted twice, yet the list below expects two rows, with 运动会 first.
        DaoUtils.getDaoUtils().insert("运动会");
        open("2");
        assertEquals(Arrays.asList("运动会", "植树"), texts(rows(R.id.history_list)));

        rows(R.id.history_list).getChildAt(1).performClick();
        waitFor("activity results", () -> shown(R.id.seach_hd));
        assertTrue(texts(rows(R.id.seach_huodong)).toString().contains("植树"));
        assertEquals(3, history().size());

        ((EditText) view(R.id.home_search)).setText("");
        // The text field is emptied first, then the clear button removes every stored entry and
        // empties the list.
        view(R.id.history_delelte).performClick();
        assertEquals(0, history().size());
        assertEquals(0, rows(R.id.history_list).getChildCount());
    }

    @Test
    public void sectionsWithoutResultsHideAndEmptyKeywordIsNotStored() {
        open("0");
        enter("社");
        waitFor("four sections", () -> shown(R.id.seach_fw) && shown(R.id.seach_zb) && shown(R.id.seach_zx));
        // A keyword found only among activities hides the other three sections.
        enter("植树");
        waitFor("activities only", () -> !shown(R.id.seach_fw));
        assertTrue(shown(R.id.seach_hd) && !shown(R.id.seach_zb) && !shown(R.id.seach_zx));
        assertEquals(1, rows(R.id.seach_huodong).getChildCount());
        // "开幕" matches live shows, so the live section appears again.
        enter("开幕");
        waitFor("lives", () -> shown(R.id.seach_zb));
        RecyclerView.ViewHolder live = rows(R.id.seach_zhibo).findViewHolderForAdapterPosition(0);   // 3002, on air
        rows(R.id.seach_zhibo).getAdapter().bindViewHolder(live, 1);                                 // 3003, not started
        assertTrue(texts(live.itemView).contains("未开始"));

        // From here on the search request fails with a 500 refusal.
        backend.on("hybridSearch", call -> {
            throw new BackendStandIn.Refusal(500, "服务繁忙");
        });
        enter("植树"); // an answer without data keeps the results
        settle();
        assertEquals(1, rows(R.id.seach_huodong).getChildCount());

        DaoUtils.getDaoUtils().deleteAll();
        // A keyword of only spaces must not be stored, which is checked against a history emptied
        // just before.
        enter("  ");
        settle();
        assertEquals(new ArrayList<String>(), history());
    }
}
