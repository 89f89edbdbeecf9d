/*
 * Checks MainActivity's tabs: an outer Portrait and Landscape pair, each holding a four-tab inner
 * pager. It also checks that detaching and reattaching either orientation page rebuilds its tabs
 * while both home pages stay on screen.
 */
package daily.updated.video.status.videostatus.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.HomeFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.MainFragment.LandscapeFragment;
import daily.updated.video.status.videostatus.documentscanner.MainFragment.PortraitFragment;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The tabs use a custom view, so the text is read from its tv_tab label rather than from the
     * tab itself.
     */
    private static String tabText(TabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).getText().toString();
    }

    @Test
    public void launchShowsOrientationTabsAndTheirInnerTabs() {
        TestSupport.backend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeFragment home = TestSupport.fragment(activity, HomeFragment.class);
        // Waits until the first home page has loaded, so the activity is fully set up before its
        // tabs are read.
        TestSupport.waitUntil(() -> home.data.size() == 10);

        TabLayout main = activity.findViewById(R.id.tab_layout_main);
        assertEquals(2, main.getTabCount());
        assertEquals("Portrait", tabText(main, 0));
        assertEquals("Landscape", tabText(main, 1));

        TabLayout portrait = activity.findViewById(R.id.tab_layout);
        assertEquals(4, portrait.getTabCount());
        assertEquals("Home", tabText(portrait, 0));
        assertEquals("Categories", tabText(portrait, 1));
        assertEquals("Trending", tabText(portrait, 2));
        assertEquals("Favourite", tabText(portrait, 3));

        main.getTabAt(1).select();
        // Selecting the tab posts the page change; idling the main looper lets the landscape page
        // and its tab_layout_one come into being.
        ShadowLooper.idleMainLooper();
        TabLayout landscape = activity.findViewById(R.id.tab_layout_one);
        assertEquals(4, landscape.getTabCount());
        assertEquals("Home", tabText(landscape, 0));
        assertEquals("Favourite", tabText(landscape, 3));
    }

    @Test
    public void aRebuiltOrientationPageKeepsItsFourTabsAndPages() {
        TestSupport.backend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Class<? extends Fragment> type : Arrays.asList(PortraitFragment.class, LandscapeFragment.class)) {
            Fragment page = TestSupport.fragment(activity, type);
            // Detach then attach destroys and recreates the page's view; commitNow runs each step
            // at once.
            activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            ShadowLooper.idleMainLooper();
            TabLayout tabs = page.getView().findViewById(type == PortraitFragment.class ? R.id.tab_layout : R.id.tab_layout_one);
            // The rebuilt view must again have exactly four inner tabs.
            assertEquals(4, tabs.getTabCount());
        }
        // Both inner home fragments must still be attached after both pages were rebuilt.
        assertTrue(TestSupport.fragment(activity, HomeFragment.class).getView().isAttachedToWindow());
        assertTrue(TestSupport.fragment(activity, HomeFragmentLandscape.class).getView().isAttachedToWindow());
    }
}
