package com.example.bjchaoyang;

import static org.junit.Assert.assertEquals;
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
    private ActivityController<MainActivity> main;

    /** Starts the main screen, taps the news tab and waits for the channel tabs. */
    private messageFragment openNews() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_message).performClick();
        messageFragment news = null;
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof messageFragment) {
                news = (messageFragment) fragment;
            }
        }
        final TabLayout tabs = news.getView().findViewById(R.id.message_tab);
        waitFor("channel tabs", () -> tabs.getTabCount() > 0);
        return news;
    }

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
        for (long i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private String newsId(String channel, int index) {
        return backend.news(channel).get(index).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void channelTabsAndAChannelsList() {
        messageFragment news = openNews();
        assertEquals(Arrays.asList("全部", "要闻", "朝阳", "朝阳报", "视频", "朝阳印象", "民生"), tabTitles(news));
        assertTrue(news.listFragment.get(0) instanceof MessageZiFragment);
        assertTrue(news.listFragment.get(3) instanceof CybFragment);
        assertTrue(news.listFragment.get(4) instanceof CyyxFragment && news.listFragment.get(5) instanceof CyyxFragment);

        View page = news.listFragment.get(0).getView();
        final RecyclerView list = page.findViewById(R.id.message_big_recy);
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoLoadMore();
        run(1000);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 20);
        String last = backend.news("all").get(19).getAsJsonObject().get("title").getAsString();
        assertTrue(texts(row(list, 19).itemView).contains(last));

        // Coming back to the tab reloads page 1 in place of the list.
        messageFragment.mViewPager.setCurrentItem(1);
        messageFragment.mViewPager.setCurrentItem(0);
        settle();
        assertEquals(10, list.getAdapter().getItemCount());

        row(list, 0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Urls.H5_BASE_HOST + "/zixunDetail.html?targetId=" + newsId("all", 0) + "&deviceType=android", detail.getStringExtra("details"));
        assertEquals(newsId("all", 0), detail.getStringExtra("message_id"));

        // A gallery row's thumbnail opens that picture of the gallery page.
        row(list, 2).itemView.findViewById(R.id.more_img_two).performClick();
        assertEquals(Urls.H5_BASE_HOST + "/tujswiper.html?targetId=" + newsId("all", 2) + "&deviceType=android&newsType=2&currentIndex=2",
                nextStarted().getStringExtra("details"));
    }
}
