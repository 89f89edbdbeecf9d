/*
 * Checks BackActivity, the exit screen. Its more-apps grid is built from JSON cached in
 * PreferencesUtils while that cache is fresh, and fetched from the catalog otherwise, with the
 * fetch time stored beside the reply. Back opens a yes/no dialog first. The catalog address is
 * swapped through the videostatus.catalog_url system property, which CallAPI reads on each call,
 * to stand for a missing path or a local server.
 */
package daily.updated.video.status.videostatus.documentscanner;

import static daily.updated.video.status.videostatus.documentscanner.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import daily.updated.video.status.videostatus.documentscanner.splashexit.activity.BackActivity;
import daily.updated.video.status.videostatus.documentscanner.splashexit.tokendata.PreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    /**
     * A one-app reply in the shape the screen parses: two link fields and a data array of name,
     * link and icon.
     */
    private static final String CACHED = "{\"ac_link\":\"\",\"privacy_link\":\"\",\"data\":[{\"application_name\":\"Cached App\","
            + "\"application_link\":\"market://details?id=example.cached\",\"icon\":\"cached.png\"}]}";
    private PreferencesUtils pref;

    @Before
    public void start() {
        TestSupport.backend();
        pref = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        // The singleton store lives across tests in the same process, so both keys are reset to
        // blank, the value an unset key also reads as.
        pref.setPrefString("exit_json", "");
        pref.setPrefString("time_of_get_app_EXIT", "");
    }

    /**
     * Stores CACHED with a fetch time hoursAgo in the past, in dd-MM-yyyy HH:mm:ss form; hoursAgo
     * 1 puts it 3,600,000 ms before now.
     */
    private void cache(long hoursAgo) {
        pref.setPrefString("exit_json", CACHED);
        pref.setPrefString("time_of_get_app_EXIT",
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - hoursAgo * 3600000)));
    }

    /**
     * Waits until the activity has set an adapter, then lays the grid out so its holders exist.
     */
    private static RecyclerView grid(BackActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.grid_More_Apps);
        waitUntil(() -> grid.getAdapter() != null);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        return grid;
    }

    private static String name(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtAppName)).getText().toString();
    }

    @Test
    public void withNothingCachedItFetchesStoresAndShowsTheApps() {
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        RecyclerView grid = grid(activity);
        // Five apps come from the catalog, and the stored icon address is the full URL under the
        // backend base.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("Photo Frames", name(grid, 0));
        assertEquals(TestSupport.backend().getBase() + "catalog/images/photoframes.png", BackActivity.listIcon1.get(0));
        // After a fetch both the raw reply and its time are saved; the cache tests read those same
        // two keys.
        assertTrue(pref.getPrefString("exit_json").contains("Quotes Maker"));
        assertFalse(pref.getPrefString("time_of_get_app_EXIT").isEmpty());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=example.quotesmaker", opened.getDataString());
    }

    @Test
    public void aFreshCacheIsShownWithoutFetching() throws InterruptedException {
        cache(1);
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        RecyclerView grid = grid(activity);
        // Gives any fetch that was wrongly started time to reply and post, so the count check
        // below would catch it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Cached App", name(grid, 0));
        // The stored JSON is unchanged, so nothing was fetched over it.
        assertEquals(CACHED, pref.getPrefString("exit_json"));
    }

    @Test
    public void anOldCacheIsFetchedAgainOnlineAndShownAsItIsOffline() {
        // Seven hours old counts as stale, where one hour counted as fresh.
        cache(7);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the stale cache must still be shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView offline = grid(Robolectric.buildActivity(BackActivity.class).setup().get());
        assertEquals(1, offline.getAdapter().getItemCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        String catalog = System.getProperty("videostatus.catalog_url");
        // A path that does not exist makes the fetch fail; the stale cache must stay on screen.
        System.setProperty("videostatus.catalog_url", catalog + "missing/");
        try {
            assertEquals(1, grid(Robolectric.buildActivity(BackActivity.class).setup().get()).getAdapter().getItemCount());
        } finally {
            // Restored in finally so that a failure here cannot leave later tests on the wrong
            // catalog.
            System.setProperty("videostatus.catalog_url", catalog);
        }

        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.grid_More_Apps);
        // Online with the real catalog, the stale cache is replaced by the five fetched apps.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5);
    }

    @Test
    public void anEmptyAnswerIsAskedForOnce() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Port 0 takes any free port. The handler counts each request and answers 200 with no
        // body, since length -1 means none.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String catalog = System.getProperty("videostatus.catalog_url");
        System.setProperty("videostatus.catalog_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Robolectric.buildActivity(BackActivity.class).setup();
            waitUntil(() -> asked.get() > 0);
            // Waits past the first request so that a retry would be counted; exactly one request
            // is expected.
            Thread.sleep(500);
            assertEquals(1, asked.get());
        } finally {
            System.setProperty("videostatus.catalog_url", catalog);
            server.stop(0);
        }
    }

    @Test
    public void backAsksFirstNoReturnsToTheAppAndYesCloses() {
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        // Back must not close the screen at once; it shows the dialog first.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.btn_no).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // No restarts MainActivity as a new task, clearing the back stack, and finishes the exit
        // screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(activity.isFinishing());

        BackActivity other = Robolectric.buildActivity(BackActivity.class).setup().get();
        other.onBackPressed();
        // Yes finishes the activity and dismisses the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(other.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
