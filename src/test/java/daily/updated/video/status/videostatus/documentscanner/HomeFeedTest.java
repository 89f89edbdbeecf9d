/*
 * Exercises the home feeds in both orientations against the backend. It covers a first page of
 * ten, paging on scroll, a refresh back to page one, taps opening the player or the description
 * screen, and an offline refresh that leaves the feed as it is. A fresh MainActivity is built
 * before each test.
 */
package daily.updated.video.status.videostatus.documentscanner;

import static daily.updated.video.status.videostatus.documentscanner.TestSupport.fragment;
import static daily.updated.video.status.videostatus.documentscanner.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.HomeFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.HomeFragment;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private MainActivity activity;

    @Before
    public void start() {
        TestSupport.backend();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void portraitFeedLoadsPagesRefreshesAndOpensThePlayer() {
        final HomeFragment home = fragment(activity, HomeFragment.class);
        waitUntil(() -> home.data.size() == 10);
        // 24 is the backend's portrait total, and id 10 is the item it serves first.
        assertEquals("24", "" + home.total_rec);
        assertEquals("10", home.data.get(0).getId());
        assertEquals(10, home.Adapter.getItemCount());

        RecyclerView grid = home.getView().findViewById(R.id.recycler_view);
        grid.scrollBy(0, 5000);
        waitUntil(() -> home.page == 2 && home.data.size() > 10);
        assertEquals("20", home.data.get(home.data.size() - 1).getId());
        // Twenty items with twenty distinct ids show that page 2 was appended once, with no page
        // loaded twice.
        Set<String> ids = new HashSet<>();
        for (ModelVideoList item : home.data) {
            ids.add(item.getId());
        }
        assertEquals(20, home.data.size());
        assertEquals(20, ids.size());

        home.onRefresh();
        // Scrolling up right after the refresh must not load another page while the list reloads;
        // the wait expects page 1 with ten items.
        grid.scrollBy(0, -3000);
        waitUntil(() -> home.page == 1 && home.data.size() == 10);

        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
        // The tapped item travels to the player as a Serializable extra named data.
        assertEquals("10", ((ModelVideoList) started.getSerializableExtra("data")).getId());
    }

    @Test
    public void landscapeFeedShowsLandscapeItemsAndOpensTheDescription() {
        ((TabLayout) activity.findViewById(R.id.tab_layout_main)).getTabAt(1).select();
        final HomeFragmentLandscape home = fragment(activity, HomeFragmentLandscape.class);
        waitUntil(() -> home.data.size() == 10);
        // Landscape ids all lie above the portrait total of 24, so a lower id would mean the
        // orientation filter was lost.
        for (ModelVideoList item : home.data) {
            assertTrue(Integer.parseInt(item.getId()) > 24);
        }
        RecyclerView grid = home.getView().findViewById(R.id.recycler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 4000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDescActivity.class.getName(), started.getComponent().getClassName());
        // Landscape taps open the description screen with ori_type 2, not the player.
        assertEquals("2", started.getStringExtra("ori_type"));

        // A scroll between a refresh and its reply finds the grid emptied with the list.
        grid.layout(0, 0, 1000, 600);
        home.onRefresh();
        grid.scrollBy(0, 3000);
        // The wait expects at least ten, since the scroll may append a page once the refresh reply
        // is in.
        waitUntil(() -> home.data.size() >= 10);
    }

    @Test
    public void offlineRefreshKeepsTheFeedAndSaysSo() {
        final HomeFragment home = fragment(activity, HomeFragment.class);
        waitUntil(() -> home.data.size() == 10);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Dropping the active network makes the app see itself offline before the refresh runs.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.onRefresh();
        assertEquals("No Network Present!!", ShadowToast.getTextOfLatestToast());
        // The ten items already shown stay, so an offline refresh does not clear the list.
        assertEquals(10, home.data.size());
    }
}
