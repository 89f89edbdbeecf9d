package daily.updated.video.status.videostatus.documentscanner;

import static daily.updated.video.status.videostatus.documentscanner.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import daily.updated.video.status.videostatus.documentscanner.database.Database;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;
import daily.updated.video.status.videostatus.documentscanner.support.ImageStorage;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    private File folder;
    private ModelVideoList video;
    private VideoViewActivity activity;

    @Before
    public void start() {
        folder = TestSupport.storage();
        video = TestSupport.video("3");
    }

    private void open() {
        Intent intent = new Intent().putExtra("data", video).putExtra("position", 0).putExtra("ori_type", "1");
        activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private File saved() {
        return new File(folder, video.getName() + ".mp4");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void playsTheVideoAndCountsTheView() {
        int views = Integer.parseInt(TestSupport.backend().item("3").get("view"));
        open();
        VideoView videoView = activity.findViewById(R.id.video_view);
        ShadowVideoView player = shadowOf(videoView.getPlayer());
        assertEquals(video.getVideourl(), player.getVideoURIString());
        player.getOnPreparedListener().onPrepared(null);
        assertTrue(videoView.isPlaying());

        click(R.id.imgPlayIco);
        assertFalse(videoView.isPlaying());
        assertEquals(R.drawable.ic_play_circle_filled_black_48dp, icon(R.id.imgPlayIco));
        click(R.id.imgPlayIco);
        assertTrue(videoView.isPlaying());
        assertEquals(R.drawable.ic_pause_circle_filled_black_48dp, icon(R.id.imgPlayIco));

        // At the end the video is reloaded and stays paused when the player has prepared it again.
        player.getOnCompletionListener().onCompletion(null);
        MediaPlayer.OnPreparedListener prepared = player.getOnPreparedListener();
        if (prepared != null) {
            prepared.onPrepared(null);
        }
        assertFalse(videoView.isPlaying());

        waitUntil(() -> Integer.parseInt(TestSupport.backend().item("3").get("view")) == views + 1);
    }

    @Test
    public void favouriteTogglesTheBookmark() {
        open();
        Database database = new Database(activity);
        click(R.id.imgFavourite);
        assertTrue(database.checkFavourite("3"));
        assertEquals(R.drawable.ic_favorite_black_24dp, icon(R.id.imgFavourite));
        click(R.id.imgFavourite);
        assertFalse(database.checkFavourite("3"));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, icon(R.id.imgFavourite));
    }

    @Test
    public void downloadFetchesTheFileNotifiesRecordsAndReports() {
        int downloads = Integer.parseInt(TestSupport.backend().item("3").get("downloads"));
        open();
        click(R.id.imgDownloadAction);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.layoutProgress).getVisibility());
        waitUntil(() -> Integer.parseInt(TestSupport.backend().item("3").get("downloads")) == downloads + 1);

        assertEquals(203000, saved().length());
        assertEquals(100, ((NumberProgressBar) activity.findViewById(R.id.progressBarDownloadNumber)).getProgress());
        assertEquals(R.drawable.ic_download_complete, icon(R.id.imgDownloadAction));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.layoutShare).getVisibility());
        assertEquals("3", new Database(activity).getAllDownloadedStatus().get(0).getId());

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(manager).getNotification(3);
        assertEquals("Download complete", shadowOf(done).getContentText().toString());
        Intent opens = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(VideoViewActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("3", ((ModelVideoList) opens.getSerializableExtra("data")).getId());
    }

    @Test
    public void cancelStopsTheDownloadAndDropsThePartialFile() {
        open();
        click(R.id.imgDownloadAction);
        click(R.id.imgCancelDownload);
        waitUntil(() -> activity.findViewById(R.id.layoutShare).getVisibility() == android.view.View.VISIBLE);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(saved().exists());
        assertEquals(R.drawable.ic_download_1, icon(R.id.imgDownloadAction));
    }

    @Test
    public void withTheFileSavedDownloadOpensItAndSharesSendIt() throws IOException {
        assertFalse(ImageStorage.checkifImageExists("status_3"));
        new File(folder, "image_catch").mkdir();
        new FileOutputStream(new File(folder, "image_catch/status_3")).close();
        assertTrue(ImageStorage.checkifImageExists("status_3"));
        new FileOutputStream(saved()).close();
        open();
        click(R.id.imgDownloadAction);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        Uri uri = view.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("daily.updated.video.status.videostatus.documentscanner.provider", uri.getAuthority());

        click(R.id.imgShareAction);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(R.id.imgShareWhatsandroid);
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(uri, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithoutTheFileDownloadsFirstThenShares() {
        open();
        click(R.id.imgShareAction);
        waitUntil(() -> saved().length() == 203000 && shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
