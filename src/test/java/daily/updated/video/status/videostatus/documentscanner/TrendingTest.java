/*
 * Checks the trending lists of both orientations inside MainActivity. The first page must hold ten
 * items sorted by view count, each listed once and all of the requested orientation. The portrait
 * test also refreshes and scrolls, then checks that the list still holds one page without repeats.
 */
package daily.updated.video.status.videostatus.documentscanner;

import static daily.updated.video.status.videostatus.documentscanner.TestSupport.fragment;
import static daily.updated.video.status.videostatus.documentscanner.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.TrendingFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.TrendingFragment;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;

@RunWith(RobolectricTestRunner.class)
public class TrendingTest {
    private MainActivity activity;

    @Before
    public void start() {
        TestSupport.backend();
        // A fresh MainActivity is built per test, after the backend is up, so its fragments load
        // against it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The most viewed first, each once, all of the asked orientation. */
    private static void assertPopular(List<ModelVideoList> data, boolean portrait) {
        List<String> ids = new ArrayList<>();
        // Starting at Integer.MAX_VALUE lets the first item pass; after that, each item may have
        // no more views than the one before it.
        int lastViews = Integer.MAX_VALUE;
        for (ModelVideoList item : data) {
            ids.add(item.getId());
            assertTrue(Integer.parseInt(item.getView()) <= lastViews);
            lastViews = Integer.parseInt(item.getView());
            assertEquals(portrait, Integer.parseInt(item.getId()) <= 24);
        }
        // A set of the same size shows that no id repeats.
        assertEquals(ids.size(), new HashSet<>(ids).size());
    }

    @Test
    public void portraitTrendingShowsTheMostViewedPageOnce() {
        final TrendingFragment trending = fragment(activity, TrendingFragment.class);
        waitUntil(() -> trending.data.size() >= 10);
        // The adapter count may lag behind the data list, so this wait makes sure the grid shows
        // what was loaded.
        waitUntil(() -> trending.Adapter.getItemCount() == trending.data.size());
        // Exactly ten, and no more, shows that the first page was added once.
        assertEquals(10, trending.data.size());
        assertPopular(trending.data, true);

        RecyclerView grid = trending.getView().findViewById(R.id.recycler_view);
        grid.measure(0, 0);
        // Gives the grid a fixed 1000 by 600 size so the scroll below can move it.
        grid.layout(0, 0, 1000, 600);
        // Refresh runs before the scroll, and the list must settle again at ten distinct items
        // rather than holding the old page plus the new one.
        trending.onRefresh();
        grid.scrollBy(0, 3000);
        waitUntil(() -> trending.data.size() == 10);
        assertPopular(trending.data, true);
    }

    @Test
    public void landscapeTrendingShowsTheMostViewedLandscapePage() {
        ((TabLayout) activity.findViewById(R.id.tab_layout_main)).getTabAt(1).select();
        ((TabLayout) activity.findViewById(R.id.tab_layout_one)).getTabAt(2).select();
        // The tab selections above open the landscape page and its third inner tab, where fragment
        // finds the trending fragment.
        final TrendingFragmentLandscape trending = fragment(activity, TrendingFragmentLandscape.class);
        waitUntil(() -> trending.data.size() >= 10);
        assertEquals(10, trending.data.size());
        assertPopular(trending.data, false);
    }
}
