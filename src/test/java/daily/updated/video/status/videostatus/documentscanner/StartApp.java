package daily.updated.video.status.videostatus.documentscanner;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.HomeFragment;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;

/**
 * The README's start command: starts the stub backend, launches MainActivity under Robolectric
 * against it, lets the first page load and prints what the screen shows. Left out of the test run;
 * started with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("backend: " + TestSupport.backend().getBase());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeFragment home = TestSupport.fragment(activity, HomeFragment.class);
        TestSupport.waitUntil(() -> !home.data.isEmpty());
        for (int id : new int[]{R.id.tab_layout_main, R.id.tab_layout}) {
            TabLayout tabs = activity.findViewById(id);
            StringBuilder line = new StringBuilder("tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                line.append(" [").append(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).getText()).append(']');
            }
            System.out.println(line);
        }
        System.out.println("home feed: " + home.data.size() + " of " + home.total_rec);
        for (ModelVideoList item : home.data.subList(0, Math.min(5, home.data.size()))) {
            System.out.println("  " + item.getName() + "  (" + item.getView() + " views)");
        }
    }
}
