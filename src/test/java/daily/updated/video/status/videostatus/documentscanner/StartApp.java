package daily.updated.video.status.videostatus.documentscanner;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: launches MainActivity under Robolectric and prints what it shows.
 * Left out of the test run; started with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (int id : new int[]{R.id.tab_layout_main, R.id.tab_layout}) {
            TabLayout tabs = activity.findViewById(id);
            StringBuilder line = new StringBuilder("tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                line.append(" [").append(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).getText()).append(']');
            }
            System.out.println(line);
        }
    }
}
