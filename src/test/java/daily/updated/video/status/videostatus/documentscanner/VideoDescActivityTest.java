package daily.updated.video.status.videostatus.documentscanner;

import static daily.updated.video.status.videostatus.documentscanner.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import daily.updated.video.status.videostatus.documentscanner.adapter.RelatedVideoAdapter;
import daily.updated.video.status.videostatus.documentscanner.database.Database;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;

@RunWith(RobolectricTestRunner.class)
public class VideoDescActivityTest {
    private File folder;
    private ModelVideoList video;
    private VideoDescActivity activity;

    @Before
    public void start() {
        folder = TestSupport.storage();
        video = TestSupport.video("30");
    }

    private void open() {
        Intent intent = new Intent().putExtra("data", video).putExtra("position", 0).putExtra("ori_type", "2");
        activity = Robolectric.buildActivity(VideoDescActivity.class, intent).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private File saved() {
        return new File(folder, video.getName() + ".mp4");
    }

    @Test
    public void playsListsRelatedVideosAndCountsTheView() {
        int views = Integer.parseInt(TestSupport.backend().item("30").get("view"));
        open();
        VideoView videoView = activity.findViewById(R.id.video_view);
        assertEquals(video.getVideourl(), shadowOf(videoView.getPlayer()).getVideoURIString());

        RecyclerView related = activity.findViewById(R.id.recyclerViewRelated);
        waitUntil(() -> related.getAdapter().getItemCount() == 10);
        ModelVideoList first = ((RelatedVideoAdapter) related.getAdapter()).categoryList.get(0);
        assertTrue(Integer.parseInt(first.getId()) > 24);
        waitUntil(() -> Integer.parseInt(TestSupport.backend().item("30").get("view")) == views + 1);

        click(R.id.imgFavourite);
        assertTrue(new Database(activity).checkFavourite("30"));
        assertEquals(R.drawable.ic_favorite_black_24dp, icon(R.id.imgFavourite));
        click(R.id.imgFavourite);
        assertFalse(new Database(activity).checkFavourite("30"));
    }

    @Test
    public void downloadFetchesTheFileAndRecordsIt() {
        int downloads = Integer.parseInt(TestSupport.backend().item("30").get("downloads"));
        open();
        click(R.id.imgDownloadVideoDetails);
        waitUntil(() -> Integer.parseInt(TestSupport.backend().item("30").get("downloads")) == downloads + 1);
        assertEquals(230000, saved().length());
        assertEquals(R.drawable.ic_download_complete1, icon(R.id.imgDownloadVideoDetails));
        assertEquals("30", new Database(activity).getAllDownloadedStatus().get(0).getId());

        click(R.id.imgCancelDownload);
        assertFalse(saved().exists());
        assertEquals(R.drawable.ic_download_2, icon(R.id.imgDownloadVideoDetails));
    }

    @Test
    public void withTheFileSavedItOpensAndSharesToEachApp() throws IOException {
        new FileOutputStream(saved()).close();
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.katana.ShareActivity";
        shadowOf(TestSupport.packageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/mp4"), facebook);
        open();

        click(R.id.imgDownloadVideoDetails);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri uri = view.getData();
        assertEquals("daily.updated.video.status.videostatus.documentscanner.provider", uri.getAuthority());

        click(R.id.imgInstragramAction);
        Intent instagram = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(uri, instagram.getParcelableExtra(Intent.EXTRA_STREAM));

        click(R.id.imgSharefbandroid);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", target.getPackage());
        assertEquals(uri, target.getParcelableExtra(Intent.EXTRA_STREAM));

        click(R.id.imgShareWhatsandroid);
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());
    }
}
