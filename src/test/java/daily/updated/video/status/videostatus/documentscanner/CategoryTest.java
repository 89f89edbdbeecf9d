/*
 * Drives the category screens under Robolectric against the backend that TestSupport.backend()
 * starts. The portrait and landscape category fragments load six categories and ten artists. A tap
 * on either list starts CategoryListActivity with id, name, list type and orientation as extras.
 * The list activity is then checked for paging, filtering and its empty-result toast. Replies come
 * back asynchronously, so every check waits with waitUntil.
 */
package daily.updated.video.status.videostatus.documentscanner;

import static daily.updated.video.status.videostatus.documentscanner.TestSupport.fragment;
import static daily.updated.video.status.videostatus.documentscanner.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.CategoryFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.CategoryFragment;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void start() {
        TestSupport.backend();
    }

    /**
     * Gives the list real bounds and lays it out so a view holder exists at the position, then
     * returns the next activity the click started. Without the layout the holder lookup gives
     * null.
     */
    private static Intent tap(MainActivity activity, RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 2000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void categoriesFillTheRowAndTheGridAndATapOpensTheList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final CategoryFragment categories = fragment(activity, CategoryFragment.class);
        // Waiting on both counts means both the category reply and the artist reply have arrived.
        waitUntil(() -> categories.gsCategories.size() == 6 && categories.artist_data.size() == 10);
        assertEquals("Hindi", categories.gsCategories.get(0).getCategory_name());
        assertEquals("Sad", categories.artist_data.get(1).getCategory_name());

        // rv_artist holds the categories: position 0 is Hindi, id 1. Type 2 marks a category list
        // and ori_type 1 marks portrait.
        Intent byCategory = tap(activity, categories.getView().findViewById(R.id.rv_artist), 0);
        assertEquals(CategoryListActivity.class.getName(), byCategory.getComponent().getClassName());
        assertEquals("1", byCategory.getStringExtra("catid"));
        assertEquals("Hindi", byCategory.getStringExtra("catname"));
        assertEquals("2", byCategory.getStringExtra("type"));
        assertEquals("1", byCategory.getStringExtra("ori_type"));

        // recycler_view holds the artists: position 1 gives artist id 2, with type 1.
        Intent byArtist = tap(activity, categories.getView().findViewById(R.id.recycler_view), 1);
        assertEquals("2", byArtist.getStringExtra("catid"));
        assertEquals("1", byArtist.getStringExtra("type"));

        // A refresh reloads from the start; the wait expects the list to fill back to six.
        categories.onRefresh();
        waitUntil(() -> categories.gsCategories.size() == 6);
    }

    @Test
    public void landscapeCategoriesOpenListsInLandscape() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout_main)).getTabAt(1).select();
        final CategoryFragmentLandscape categories = fragment(activity, CategoryFragmentLandscape.class);
        waitUntil(() -> categories.gsCategories.size() == 6 && categories.artist_data.size() == 10);
        // Position 4 is the fifth category, id 5; ori_type 2 is what the landscape fragment
        // passes.
        Intent byCategory = tap(activity, categories.getView().findViewById(R.id.rv_artist), 4);
        assertEquals("5", byCategory.getStringExtra("catid"));
        assertEquals("2", byCategory.getStringExtra("ori_type"));

        // A scroll between a refresh and its reply finds the strip emptied with its list.
        RecyclerView strip = categories.getView().findViewById(R.id.rv_artist);
        // Bounds narrower than the content, so scrollBy really moves the strip.
        strip.layout(0, 0, 300, 200);
        categories.onRefresh();
        strip.scrollBy(1000, 0);
        waitUntil(() -> categories.gsCategories.size() == 6);
    }

    @Test
    public void aTileWhoseNameHasNoPictureKeepsNoOtherTilesPicture() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final CategoryFragment categories = fragment(activity, CategoryFragment.class);
        waitUntil(() -> categories.gsCategories.size() == 6 && categories.artist_data.size() == 10);
        RecyclerView[] lists = {categories.getView().findViewById(R.id.rv_artist), categories.getView().findViewById(R.id.recycler_view)};
        for (RecyclerView list : lists) {
            // With no item animator a change rebinds the same holder in place, which assertSame
            // relies on.
            list.setItemAnimator(null);
            list.measure(0, 0);
            list.layout(0, 0, 2000, 4000);
            ImageView picture = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgcategory);
            waitUntil(() -> picture.getDrawable() != null);
        }
        categories.gsCategories.get(0).setCategory_name("Bhojpuri");
        categories.artist_data.get(0).setCategory_name("Romance");
        for (RecyclerView list : lists) {
            ImageView picture = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgcategory);
            list.getAdapter().notifyItemChanged(0);
            // A height one pixel different forces a real layout pass, so the pending change is
            // bound now.
            list.layout(0, 0, 2000, 4001);
            assertSame(picture, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgcategory));
            assertNull(picture.getDrawable());
        }
    }

    /**
     * Starts the list screen the way the category taps do: type 2 lists a category, type 1 an
     * artist, and ori picks the orientation.
     */
    private static CategoryListActivity list(String type, String id, String ori) {
        Intent intent = new Intent().putExtra("catid", id).putExtra("catname", "x").putExtra("type", type).putExtra("ori_type", ori);
        return Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
    }

    @Test
    public void categoryListPagesThroughOneCategory() {
        final CategoryListActivity activity = list("2", "1", "1");
        waitUntil(() -> activity.data.size() == 10);
        for (ModelVideoList item : activity.data) {
            // Category 1 in portrait is expected to hold only odd ids, so an even id would mean
            // the category filter was lost.
            assertTrue(Integer.parseInt(item.getId()) % 2 == 1);
        }
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Scrolling far down reaches the end of the grid, which should load page 2; a last id of
        // 23 shows the second page was appended.
        grid.scrollBy(0, 5000);
        waitUntil(() -> activity.page == 2);
        waitUntil(() -> activity.data.get(activity.data.size() - 1).getId().equals("23"));
    }

    @Test
    public void artistListShowsOnlyThatArtistInItsOrientation() {
        final CategoryListActivity activity = list("1", "2", "2");
        // total_rec is the server's total. Artist 2 in landscape has just two items, ids 29 and
        // 38.
        waitUntil(() -> activity.total_rec == 2 && activity.data.size() == 2);
        assertEquals("29", activity.data.get(0).getId());
        assertEquals("38", activity.data.get(1).getId());
    }

    @Test
    public void emptyCategorySaysNoRecordFound() {
        // Category 6 has nothing in portrait, so the activity shows a toast and its list stays
        // empty.
        final CategoryListActivity activity = list("2", "6", "1");
        waitUntil(() -> "No record found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, activity.data.size());
    }
}
