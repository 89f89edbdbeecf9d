/*
 * Exercises the saved favourites and downloads lists: the portrait and landscape favourites
 * fragments inside MainActivity, DownloadedListActivity opened with "from" set to "1" or "2", and
 * the MoreFragment entries that open it. Each test seeds the Database directly and writes an empty
 * file for the saved video under the storage folder. It then taps the first row to check the
 * player intent, and deletes the row through the confirmation dialog, checking the table row, the
 * file and the empty-list view. Storage is emptied in start so that files from one test cannot
 * satisfy another.
 */
package daily.updated.video.status.videostatus.documentscanner;

import static daily.updated.video.status.videostatus.documentscanner.TestSupport.fragment;
import static daily.updated.video.status.videostatus.documentscanner.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.FavouriteFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.FavouriteFragment;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.MoreFragment;
import daily.updated.video.status.videostatus.documentscanner.database.Database;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;

@RunWith(RobolectricTestRunner.class)
public class SavedListsTest {
    private File folder;
    private Database database;

    @Before
    public void start() {
        // Returns the emptied Video/VideoStatus folder with the storage permission granted.
        folder = TestSupport.storage();
        // Uses the same application context as the screens, so rows added here are the rows they
        // read.
        database = new Database(RuntimeEnvironment.getApplication());
    }

    private File save(ModelVideoList video) throws IOException {
        // The file is named after the video's name plus .mp4; the delete checks rely on the
        // screens removing that same name from this folder.
        File file = new File(folder, video.getName() + ".mp4");
        new FileOutputStream(file).close();
        return file;
    }

    private static RecyclerView laidOut(View root) {
        RecyclerView list = root.findViewById(R.id.download_recycler_view);
        list.measure(0, 0);
        // Layout is needed before any view holder exists; a height of 4000 keeps every seeded row
        // on screen.
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** Taps the delete icon of the first row and confirms. */
    private static void deleteFirst(RecyclerView list, boolean appCompatDialog) {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDeleteVideo).performClick();
        // The favourites fragments confirm with the platform AlertDialog, found through
        // ShadowAlertDialog. DownloadedListActivity uses the support-library dialog, which is
        // reachable only as the latest ShadowDialog.
        if (appCompatDialog) {
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Idles the looper so that work posted by the confirm button, such as the list update, has
        // run before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Intent tapFirst(Activity activity, RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Returns null if the tap started nothing, so the caller's next dereference fails the
        // test.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void favouritesListOpensAndDeletesWithTheSavedFile() throws IOException {
        ModelVideoList first = TestSupport.video("5");
        database.addFavStatus(first);
        database.addFavStatus(TestSupport.video("7"));
        File file = save(first);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FavouriteFragment favourites = fragment(activity, FavouriteFragment.class);
        assertEquals(2, favourites.modelVideoListList.size());
        RecyclerView list = laidOut(favourites.getView());

        Intent opened = tapFirst(activity, list);
        // Tapping a row opens VideoViewActivity with the row's model as the serializable "data"
        // extra; id 5 coming first shows that rows keep the order they were added in.
        assertEquals(VideoViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", ((ModelVideoList) opened.getSerializableExtra("data")).getId());

        deleteFirst(list, false);
        // Confirming the delete removes both the favourite row and the saved file.
        assertFalse(database.checkFavourite("5"));
        assertFalse(file.exists());
        assertEquals(1, favourites.modelVideoListList.size());
        // With one row left, the empty-list view stays hidden.
        assertEquals(View.GONE, favourites.getView().findViewById(R.id.relNoFavouriteRecode).getVisibility());
        // The list has changed, so it is laid out again; the remaining row now sits at position 0
        // and is deleted.
        deleteFirst(laidOut(favourites.getView()), false);
        // Removing the last row shows the empty-list view.
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.relNoFavouriteRecode).getVisibility());
    }

    @Test
    public void landscapeFavouritesDeleteAfterConfirmation() throws IOException {
        ModelVideoList video = TestSupport.video("31");
        database.addFavStatus(video);
        File file = save(video);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout_main)).getTabAt(1).select();
        ((TabLayout) activity.findViewById(R.id.tab_layout_one)).getTabAt(3).select();
        // The two tab selections above open the landscape page and its fourth inner tab; fragment
        // then waits for that favourites fragment to appear.
        FavouriteFragmentLandscape favourites = fragment(activity, FavouriteFragmentLandscape.class);
        RecyclerView list = laidOut(favourites.getView());
        assertEquals("31", ((ModelVideoList) tapFirst(activity, list).getSerializableExtra("data")).getId());

        deleteFirst(list, false);
        assertFalse(database.checkFavourite("31"));
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.relNoFavouriteRecode).getVisibility());
    }

    @Test
    public void downloadsListShowsDownloadsAndDeletesFromThatTable() throws IOException {
        ModelVideoList video = TestSupport.video("9");
        database.addDownloadedStatus(video);
        // A favourite is seeded as well, to prove that the downloads screen lists and deletes only
        // downloads.
        database.addFavStatus(TestSupport.video("11"));
        File file = save(video);
        // "from" set to "1" selects the downloads list and its title.
        DownloadedListActivity activity = Robolectric.buildActivity(DownloadedListActivity.class,
                new Intent().putExtra("from", "1")).setup().get();
        assertEquals("Downloads", activity.getSupportActionBar().getTitle());
        // Only the download appears; favourite 11 is not listed.
        assertEquals(1, activity.modelVideoListList.size());
        // The list is found from the decor view because this screen is an activity, not a
        // fragment.
        RecyclerView list = laidOut(activity.getWindow().getDecorView());
        assertEquals("9", ((ModelVideoList) tapFirst(activity, list).getSerializableExtra("data")).getId());

        // This screen confirms with the support-library dialog.
        deleteFirst(list, true);
        assertTrue(database.getAllDownloadedStatus().isEmpty());
        // The favourite seeded alongside survives the delete.
        assertTrue(database.checkFavourite("11"));
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relNoFavouriteRecode).getVisibility());
    }

    @Test
    public void favouritesScreenListsBookmarksAndMoreOpensBothLists() throws IOException {
        ModelVideoList video = TestSupport.video("11");
        database.addFavStatus(video);
        database.addDownloadedStatus(video);
        File download = save(video);
        // "from" set to "2" selects the favourites list, even though the same video is also a
        // download.
        DownloadedListActivity favourites = Robolectric.buildActivity(DownloadedListActivity.class,
                new Intent().putExtra("from", "2")).setup().get();
        assertEquals("Favorites", favourites.getSupportActionBar().getTitle());
        assertEquals("11", favourites.modelVideoListList.get(0).getId());
        // Removing the favourite leaves the download, its row and its file, as it is.
        deleteFirst(laidOut(favourites.getWindow().getDecorView()), true);
        assertFalse(database.checkFavourite("11"));
        assertEquals("11", database.getAllDownloadedStatus().get(0).getId());
        assertTrue(download.exists());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MoreFragment more = new MoreFragment();
        // MoreFragment is added over MainActivity's content so its entries can be clicked without
        // navigating to it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
        more.getView().findViewById(R.id.ll_downloads).performClick();
        // The downloads entry starts the list screen with "from" set to "1".
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
        more.getView().findViewById(R.id.ll_favourite).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadedListActivity.class.getName(), intent.getComponent().getClassName());
        // The favourites entry starts the same screen with "from" set to "2".
        assertEquals("2", intent.getStringExtra("from"));
    }
}
