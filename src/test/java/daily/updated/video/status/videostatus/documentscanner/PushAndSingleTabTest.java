/*
 * Checks that each of the three screens sends the stored push registration id to the stub backend
 * when it gets a local "registrationComplete" broadcast. Nothing may be sent without a stored id
 * or for another action. It also checks that the portrait and landscape screens show a single top
 * tab and load a ten-item first page. The backend records tokens keyed by the device's ANDROID_ID,
 * so each test sets a fresh one and reads the map under it.
 */
package daily.updated.video.status.videostatus.documentscanner;

import static daily.updated.video.status.videostatus.documentscanner.TestSupport.fragment;
import static daily.updated.video.status.videostatus.documentscanner.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StubBackend;
import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.HomeFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.HomeFragment;
import daily.updated.video.status.videostatus.documentscanner.netutils.MyPreferences;

@RunWith(RobolectricTestRunner.class)
public class PushAndSingleTabTest {
    private StubBackend backend;

    @Before
    public void start() {
        backend = TestSupport.backend();
        // A per-test ANDROID_ID built from System.nanoTime keeps tokens stored by earlier tests
        // from matching this test's key.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
    }

    private static String androidId() {
        return Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Stores the id (when given), sends the broadcast while the screen is resumed, then pauses it. */
    private static void broadcast(Class<? extends Activity> screen, String regId, String action) {
        if (regId != null) {
            new MyPreferences(RuntimeEnvironment.getApplication()).setPreferences(MyPreferences.regId, regId);
        }
        // setup brings the activity to resumed before the broadcast is sent; pause comes only
        // after the looper has run the receiver.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent(action));
        // Local broadcasts are delivered through the main looper, so idling it runs the receiver
        // before the activity is paused.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause();
    }

    private void assertForwarded(Class<? extends Activity> screen) {
        // The value names the screen. All three screens write under the same ANDROID_ID, so each
        // check sees its own screen's write rather than the previous one.
        broadcast(screen, "reg-" + screen.getSimpleName(), "registrationComplete");
        // The forward is asynchronous, so this polls the backend through waitUntil, which fails
        // after 10 seconds.
        waitUntil(() -> ("reg-" + screen.getSimpleName()).equals(backend.tokens().get(androidId())));
    }

    @Test
    public void eachScreenForwardsTheStoredIdOnRegistrationComplete() {
        assertForwarded(MainActivity.class);
        assertForwarded(PortraitActivity.class);
        assertForwarded(LandscapeActivity.class);
    }

    @Test
    public void nothingIsSentWithoutAnIdOrForAPushNotification() throws InterruptedException {
        // Relies on the preferences holding no id in a fresh test, so the registration broadcast
        // finds nothing to send.
        broadcast(MainActivity.class, null, "registrationComplete");
        // An id is stored here but the action differs, which shows that the action, and not only
        // the id, decides whether anything is sent.
        broadcast(PortraitActivity.class, "reg-push", "pushNotification");
        // A negative check has no condition to wait on, so a fixed half-second gives any stray
        // request time to arrive before the map is read.
        Thread.sleep(500);
        assertFalse(backend.tokens().containsKey(androidId()));
    }

    /**
     * The top bar must hold exactly one tab whose custom view reads name, and the inner bar must
     * hold four tabs.
     */
    private static void assertSingleTab(Activity activity, String name, int innerTabs) {
        TabLayout main = activity.findViewById(R.id.tab_layout_main);
        assertEquals(1, main.getTabCount());
        assertEquals(name, ((TextView) main.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        assertEquals(4, ((TabLayout) activity.findViewById(innerTabs)).getTabCount());
    }

    @Test
    public void portraitScreenShowsItsTabAndLoadsItsFeed() {
        PortraitActivity activity = Robolectric.buildActivity(PortraitActivity.class).setup().get();
        assertSingleTab(activity, "Portrait", R.id.tab_layout);
        HomeFragment home = fragment(activity, HomeFragment.class);
        // Ten items is the first page the stub backend serves.
        waitUntil(() -> home.data.size() == 10);
    }

    @Test
    public void landscapeScreenShowsItsTabAndLoadsItsFeed() {
        LandscapeActivity activity = Robolectric.buildActivity(LandscapeActivity.class).setup().get();
        assertSingleTab(activity, "Landscape", R.id.tab_layout_one);
        HomeFragmentLandscape home = fragment(activity, HomeFragmentLandscape.class);
        // In these tests ids above 24 are landscape items, so the first id shows that the
        // landscape feed was requested.
        waitUntil(() -> home.data.size() == 10 && Integer.parseInt(home.data.get(0).getId()) > 24);
    }
}
