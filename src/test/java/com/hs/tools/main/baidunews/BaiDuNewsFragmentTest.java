/*
 * Exercises MainActivity's news tab against a local feed file of 25 items. The first channel shows
 * 10 items, and scrolling to its end loads 20. A pull to refresh then shows the remaining 5. With
 * no active network, a pull shows the no-network view, which stays after leaving the tab and
 * coming back. A second test checks that recreating the activity leaves one BaiDuNewsFragment. The
 * pull helper reaches SwipeRefreshLayout's private listener by reflection to fire a refresh as a
 * gesture would.
 */
package com.hs.tools.main.baidunews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hs.tools.adapter.BaiDuNewsAdapter;
import com.hs.tools.main.MainActivity;
import com.library.common.cache.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import ks.tools.wifi.R;
import testsupport.AppTestRunner;

@RunWith(AppTestRunner.class)
public class BaiDuNewsFragmentTest {
    @Test
    public void newsTabShowsFirstPageLoadsMoreRefreshesOpensItemAndOfflineShowsNoNetwork() throws Exception {
        StringBuilder items = new StringBuilder("[");
        // 25 items with numbered titles and urls, so pages of ten split them into 1–10, 11–20 and
        // 21–25.
        for (int i = 1; i <= 25; i++) {
            items.append(i > 1 ? "," : "").append("{\"title\":\"新闻").append(i).append("\",\"author\":\"作者\",\"images\":[],")
                    .append("\"url\":\"https://news.example/").append(i).append(".html\",\"time\":\"2020-01-01 08:00\",\"type\":\"news\"}");
        }
        File file = File.createTempFile("news", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), items.append("]").toString().getBytes("UTF-8"));
        // The feed loads from the file named here, so the property must be set before the activity
        // starts.
        System.setProperty("wifi.news.file", file.getPath());

        // The splash screen stores this from the server's control config; it shows the news tab.
        SPUtils.getInstance().put("online_switch", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_view);
        // Selecting the tab commits the news fragment; the idle lets that commit and the first
        // load run.
        tabs.setSelectedItemId(R.id.action_news);
        ShadowLooper.idleMainLooper();
        View news = main.getSupportFragmentManager().findFragmentByTag("BaiDuNewsFragment").getView();
        ViewPager pager = news.findViewById(R.id.vp_news);
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        // Item 0 of the pager's adapter is the first channel's fragment, whose view holds the
        // list.
        RecyclerView list = ((BaiDuNewsAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.native_recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("新闻1", ((TextView) first.itemView.findViewById(com.tools.lock.R.id.top_text_view)).getText().toString());

        // Tapping an item starts an activity with the item's url as its data.
        first.itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://news.example/1.html", opened.getDataString());

        // Reaching the last loaded position (9) loads the next page, so 10 items become 20.
        list.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        assertEquals(20, list.getAdapter().getItemCount());
        // A pull to refresh replaces the list with the page after the last one asked for.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // Two pages were asked for, so the refresh loads page 3: items 21 to 25, five in all,
        // starting with 新闻21.
        pull(swipe);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("新闻21", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.tools.lock.R.id.top_text_view)).getText().toString());

        // A null active network makes the page treat the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(swipe);
        // The refresh indicator is turned off without a load.
        assertFalse(swipe.isRefreshing());
        // Two levels above the swipe layout is the channel page, which holds its own
        // iv_not_network view.
        assertEquals(View.VISIBLE, ((View) swipe.getParent().getParent()).findViewById(R.id.iv_not_network).getVisibility());
        tabs.setSelectedItemId(R.id.action_tools);
        ShadowLooper.idleMainLooper();
        // Coming back to the tab while offline must keep the page's no-network state.
        tabs.setSelectedItemId(R.id.action_news);
        ShadowLooper.idleMainLooper();
        // The page's own views (its channel pages hold views of the same ids).
        View channels = ((ViewGroup) news).getChildAt(0);
        View noNetwork = ((ViewGroup) news).getChildAt(1);
        assertEquals(R.id.iv_not_network, noNetwork.getId());
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.GONE, channels.getVisibility());
    }

    @Test
    public void recreatedMainKeepsItsOneNewsPage() {
        SPUtils.getInstance().put("online_switch", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_view)).setSelectedItemId(R.id.action_news);
        ShadowLooper.idleMainLooper();
        // Recreation restores fragments from saved state. The count below shows the news fragment
        // was not added a second time.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        int newsPages = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            newsPages += fragment instanceof BaiDuNewsFragment ? 1 : 0;
        }
        assertEquals(1, newsPages);
    }

    /**
     * Fires a refresh the way a pull gesture does: indicator on, then the listener.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) does not call the listener itself, so the listener is invoked by
        // hand next.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Runs the load the refresh posted before the caller checks the list.
        ShadowLooper.idleMainLooper();
    }
}
