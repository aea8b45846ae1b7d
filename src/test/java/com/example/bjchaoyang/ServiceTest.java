package com.example.bjchaoyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bjchaoyang.Fragment.editserver.ServiceActivity;
import com.example.bjchaoyang.Fragment.server.ServiceMenuFragment;
import com.example.bjchaoyang.Fragment.server.ServiceWebActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The service hall (MainActivity page 3) and the often-used services editor it opens. */
public class ServiceTest extends AppTestCase {
    /**
     * Kept so that a test can later pause, stop, restart or destroy the main screen.
     */
    private ActivityController<MainActivity> main;
    /**
     * Null until showServicePage finds the ServiceMenuFragment, so grid and text must not run
     * before it.
     */
    private View page;

    /** Starts the app's main screen and goes to the service page (page 3). */
    private View showServicePage() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_service).performClick();
        // If several ServiceMenuFragments are attached, the last one in the list wins; if there is
        // none, page stays null.
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServiceMenuFragment) {
                page = fragment.getView();
            }
        }
        // Both conditions are needed: rows in the first grid show the service list was bound, and
        // a weather text shows the weather answer was bound. Checking only one could let a test
        // read a half-filled page.
        waitFor("services", () -> grid(R.id.server_zhenwu_recy).getChildCount() > 0 && text(R.id.server_weather).length() > 0);
        return page;
    }

    /** Opens the often-used services editor from the often-used row, as the service page does. */
    private ServiceActivity openEditor() {
        page.findViewById(R.id.fuwu_list).performClick();
        Intent edit = nextStarted();
        assertEquals(ServiceActivity.class.getName(), edit.getComponent().getClassName());
        // The main screen is paused and stopped as it would be under the editor, so that a later
        // main.restart().resume() acts like returning from it.
        main.pause().stop();
        // setup() takes the editor through create, start and resume, as a launched screen would
        // be.
        return Robolectric.buildActivity(ServiceActivity.class, edit).setup().get();
    }

    private RecyclerView grid(int id) {
        return (RecyclerView) page.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The return button shows its mark, and a tap on it closes the screen. */
    private static void assertClosesOnReturn(Activity screen, int id) {
        ImageView back = (ImageView) screen.findViewById(id);
        assertNotNull(back.getDrawable());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    private static void pass(long ms) {
        // Advances the main looper's clock by ms, running the delayed messages that fall due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void weatherCardShowsTheCityWeatherAndOpensItsPage() {
        showServicePage();
        assertEquals("晴转多云", text(R.id.server_weather));
        assertEquals("35 优", text(R.id.server_weather_pm));
        assertEquals("26℃", text(R.id.server_weather_sum));
        assertTrue(text(R.id.server_traffic_control).length() > 0);
        ImageView icon = (ImageView) page.findViewById(R.id.server_weather_img);
        // The icon is checked by the resource its drawable was made from. The refresh test expects
        // R.mipmap.feng once the weather becomes 大风.
        assertEquals(R.mipmap.qing, shadowOf(icon.getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.layout_weather).performClick();
        Intent web = nextStarted();
        assertEquals(ServiceWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("天气详情", web.getStringExtra("servername"));
        assertEquals("https://h5.newsapp.example/weather.html?cityCode=101010100", web.getStringExtra("serverweburl"));

        ServiceWebActivity screen = Robolectric.buildActivity(ServiceWebActivity.class, web).setup().get();
        assertTrue(texts(screen).contains("天气详情"));
        WebView webView = (WebView) screen.findViewById(R.id.service_web_view);
        // The web view must be asked to load exactly the URL that the Intent carried.
        assertEquals(web.getStringExtra("serverweburl"), shadowOf(webView).getLastLoadedUrl());
        assertClosesOnReturn(screen, R.id.service_web_return);
    }

    @Test
    public void oftenUsedAndGridsOpenTheirServices() {
        showServicePage();
        // The default often-used services, in slot order one to four.
        assertEquals(Arrays.asList("社保查询", "预约挂号", "违章查询", "水电燃气缴费"), Arrays.asList(text(R.id.server_title_name_one),
                text(R.id.server_title_name_two), text(R.id.server_title_name_three), text(R.id.server_title_name_four)));
        page.findViewById(R.id.server_title_img_one).performClick();
        Intent web = nextStarted();
        assertEquals("社保查询", web.getStringExtra("servername"));
        assertEquals("https://h5.newsapp.example/service/shebao.html", web.getStringExtra("serverweburl"));

        // Only the first row of each grid is tapped. The started Intent must carry that row's
        // shown name as servername.
        for (int id : new int[]{R.id.server_zhenwu_recy, R.id.server_yiliao_recy, R.id.server_jiaotong_recy, R.id.server_zonghe_recy}) {
            RecyclerView grid = grid(id);
            assertTrue(grid.getAdapter().getItemCount() > 0);
            View row = grid.getChildAt(0);
            String name = ((TextView) row.findViewById(R.id.server_list_name)).getText().toString();
            row.performClick();
            web = nextStarted();
            assertEquals(ServiceWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(name, web.getStringExtra("servername"));
            // Only the prefix is checked, since each service has a page of its own.
            assertTrue(web.getStringExtra("serverweburl").startsWith("https://h5.newsapp.example/service/"));
        }
    }

    @Test
    public void categoryTabsHideTheSectionsAboveAndRefreshReloads() {
        showServicePage();
        int[] sections = {R.id.server_zhengwu, R.id.server_yiliao, R.id.server_shengtong, R.id.server_jiaotong};
        int[] tabs = {R.id.zhengwu_btn, R.id.yiliao_btn, R.id.jiaotong_btn, R.id.zonghe_btn};
        for (int tab = 0; tab < tabs.length; tab++) {
            page.findViewById(tabs[tab]).performClick();
            for (int section = 0; section < sections.length; section++) {
                // A tab hides exactly the sections before its index. For tab 1 (yiliao_btn),
                // section 0 is hidden and sections 1 to 3 stay visible. Tab 0 hides none, and tab
                // 3 leaves only section 3.
                assertEquals(section >= tab, page.findViewById(sections[section]).getVisibility() == View.VISIBLE);
            }
        }

        backend.data.getAsJsonArray("weather").get(0).getAsJsonObject().addProperty("weather", "大风");
        ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        // Runs the delayed work that autoRefresh queues, so that the reload request goes out
        // before the wait.
        pass(2000);
        waitFor("reload", () -> "大风".equals(text(R.id.server_weather)));
        ImageView icon = (ImageView) page.findViewById(R.id.server_weather_img);
        assertEquals(R.mipmap.feng, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void answersThatComeAfterTheAppClosedAreDropped() {
        showServicePage();
        // The resume makes the page send its requests again, so answers may still be in flight
        // when the screen is destroyed below.
        main.pause().resume();          // the page asks again
        main.pause().stop().destroy();
        // Lets those late answers arrive after destroy. The test only requires that nothing fails
        // and that the grid keeps its earlier rows.
        settle();
        assertTrue(grid(R.id.server_zhenwu_recy).getAdapter().getItemCount() > 0);
    }

    @Test
    public void editedOftenUsedServicesAreSavedAndShown() {
        // The test user signs in first, so the edited list is saved for a user and comes back on
        // reload.
        storeLogin("test-token-u1", "", "朝阳热心群众");
        showServicePage();
        ServiceActivity screen = openEditor();
        RecyclerView often = (RecyclerView) screen.findViewById(R.id.serveredit_title_recy);
        RecyclerView traffic = (RecyclerView) screen.findViewById(R.id.serveredit_jiaotong_recy);
        waitFor("edit screen", () -> often.getChildCount() == 4 && traffic.getChildCount() > 0);
        TextView button = (TextView) screen.findViewById(R.id.server_edit_btn);
        // In edit mode, whose button reads 完成, a tap adds or removes a service instead of opening
        // it.
        button.performClick();
        assertEquals("完成", button.getText().toString());

        // Removing the first slot (社保查询) takes the row from 4 to 3. The traffic service tapped
        // next is added at the end, back to 4.
        often.getChildAt(0).performClick();
        waitFor("removed", () -> often.getChildCount() == 3);
        String added = ((TextView) traffic.getChildAt(0).findViewById(R.id.server_list_name)).getText().toString();
        traffic.getChildAt(0).performClick();
        waitFor("added", () -> often.getChildCount() == 4);
        // Leaving edit mode saves the list, and the test waits for the success toast.
        button.performClick();
        assertEquals("编辑", button.getText().toString());
        waitFor("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // Outside edit mode a tap opens the service. Slot 3 is the one just added.
        often.getChildAt(3).performClick();
        Intent web = nextStarted();
        assertTrue(web.getStringExtra("serverweburl").startsWith("https://h5.newsapp.example/service/"));

        assertClosesOnReturn(screen, R.id.service_edit_return);
        main.restart().resume();
        // After the reload the added service shows in slot four, and 预约挂号 moves up to slot one.
        waitFor("new often-used list", () -> added.equals(text(R.id.server_title_name_four)));
        assertEquals("预约挂号", text(R.id.server_title_name_one));
    }

    @Test
    public void editingKeepsOneToFourOftenUsedServices() {
        showServicePage();
        ServiceActivity screen = openEditor();
        RecyclerView often = (RecyclerView) screen.findViewById(R.id.serveredit_title_recy);
        RecyclerView government = (RecyclerView) screen.findViewById(R.id.serveredit_zhenwu_recy);
        waitFor("edit screen", () -> often.getChildCount() == 4 && government.getChildCount() > 0);
        screen.findViewById(R.id.server_edit_btn).performClick();

        // Adding while four are chosen must be refused and must change neither list.
        int before = government.getAdapter().getItemCount();
        government.getChildAt(0).performClick();
        settle();
        assertEquals("最多可添加4个", ShadowToast.getTextOfLatestToast());
        assertEquals(4, often.getAdapter().getItemCount());
        assertEquals(before, government.getAdapter().getItemCount());

        // Three removals take the row from 4 to 1. The fourth removal is refused, so at least one
        // service always stays.
        for (int i = 0; i < 3; i++) {
            often.getChildAt(0).performClick();
            settle();
        }
        often.getChildAt(0).performClick();
        settle();
        assertEquals("最少保留一个", ShadowToast.getTextOfLatestToast());
        assertEquals(1, often.getAdapter().getItemCount());
    }
}
