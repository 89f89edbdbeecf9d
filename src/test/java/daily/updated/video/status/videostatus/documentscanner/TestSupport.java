package daily.updated.video.status.videostatus.documentscanner;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StubBackend;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;

/** Shared by the tests: the stub backend, waiting on the main looper, finding hosted fragments. */
final class TestSupport {

    private static final File EXTERNAL = new File(System.getProperty("java.io.tmpdir"), "videostatus-external-" + System.nanoTime());

    private TestSupport() {
    }

    static StubBackend backend() {
        try {
            return StubBackend.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend's item as the feeds hand it to the player screens. */
    static ModelVideoList video(String id) {
        StubBackend backend = backend();
        Map<String, String> item = backend.item(id);
        ModelVideoList video = new ModelVideoList();
        video.setId(id);
        video.setName(item.get("name"));
        video.setTag(item.get("tag"));
        video.setView(item.get("view"));
        video.setDownloads(item.get("downloads"));
        video.setImgurl(backend.getBase() + "files/img/status_" + id + ".png");
        video.setVideourl(backend.getBase() + "files/video/status_" + id + ".mp4");
        return video;
    }

    /** External storage present and the storage permission granted, as Robolectric grants it. */
    static File storage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One root for the whole run: FileProvider keeps the first root it sees for good.
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
        File folder = new File(Environment.getExternalStorageDirectory(), "Video/VideoStatus");
        folder.mkdirs();
        for (File file : folder.listFiles()) {
            file.delete();
        }
        return folder;
    }

    static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    /** Runs the main looper, moving its clock on, until the condition holds (10 s at most). */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first fragment of this type that the activity holds, itself or inside another fragment, once it is there. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        waitUntil(() -> find(activity.getSupportFragmentManager(), type) != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T nested = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }
}
