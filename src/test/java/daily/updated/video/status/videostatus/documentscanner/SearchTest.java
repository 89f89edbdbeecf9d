/*
 * Checks search in the portrait and landscape search fragments and in SearchViewActivity against
 * the stub backend. Each result must contain the query in its name or tag and belong to the right
 * orientation; these tests tell orientation apart by id, with 24 and below being portrait. The
 * fragments are driven through their SearchView and the activity through its "searchtext" extra.
 * Results arrive asynchronously, so each check polls with waitUntil.
 */
package daily.updated.video.status.videostatus.documentscanner;

import static daily.updated.video.status.videostatus.documentscanner.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import daily.updated.video.status.videostatus.documentscanner.LandscapeFragment.SearchFragmentLandscape;
import daily.updated.video.status.videostatus.documentscanner.PortraitFragment.SearchFragment;
import daily.updated.video.status.videostatus.documentscanner.adapter.HomeAdapter;
import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void start() {
        // Started only for its side effect, since the screens fetch from the backend; the returned
        // handle is not needed.
        TestSupport.backend();
    }

    /** Hosts the fragment in the launcher activity, submits the query and returns its search view. */
    private static SearchView search(Fragment fragment, String query) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view before the search view is looked
        // up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SearchView searchView = fragment.getView().findViewById(R.id.search_view);
        searchView.performClick();
        // true submits the query, which starts the request; false would only change the text.
        searchView.setQuery(query, true);
        return searchView;
    }

    private static void assertAllMatch(List<ModelVideoList> data, String text, boolean portrait) {
        for (ModelVideoList item : data) {
            // Only the item text is lowercased, so text must already be lower case.
            assertTrue((item.getName() + item.getTag()).toLowerCase().contains(text));
            assertEquals(portrait, Integer.parseInt(item.getId()) <= 24);
        }
    }

    @Test
    public void portraitSearchFillsTheGridAndClosingClearsIt() {
        final SearchFragment fragment = new SearchFragment();
        SearchView searchView = search(fragment, "sad");
        // The backend holds three portrait matches for "sad".
        waitUntil(() -> fragment.data.size() == 3);
        assertAllMatch(fragment.data, "sad", true);
        assertEquals(3, fragment.videoListAdapter.getItemCount());

        // The query is cleared without submitting, then the view is iconified. The lines below
        // check that the list empties and the page rewinds to 1 at once, without waiting.
        searchView.setQuery("", false);
        searchView.setIconified(true);
        assertEquals(0, fragment.data.size());
        assertEquals(1, fragment.page);
    }

    @Test
    public void landscapeSearchAsksForLandscapeItemsAndANewQueryShowsOnlyItsOwn() {
        final SearchFragmentLandscape fragment = new SearchFragmentLandscape();
        SearchView searchView = search(fragment, "hindi");
        waitUntil(() -> fragment.data.size() == 8);
        assertAllMatch(fragment.data, "hindi", false);

        // Exactly two results afterwards shows that the new query replaced the eight hindi items
        // rather than adding to them.
        searchView.setQuery("tamil", true);
        waitUntil(() -> fragment.data.size() == 2);
        assertAllMatch(fragment.data, "tamil", false);
    }

    @Test
    public void searchScreenSearchesItsExtraAndPages() {
        Intent intent = new Intent().putExtra("searchtext", "hindi");
        SearchViewActivity activity = Robolectric.buildActivity(SearchViewActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.search_recycler_view);
        // The adapter's own list is held, so the waits below see items as they are added.
        final List<ModelVideoList> data = ((HomeAdapter) grid.getAdapter()).data;
        waitUntil(() -> data.size() == 10);
        assertAllMatch(data, "hindi", true);
        // The scroll goes far past the first page; the wait passes once the last loaded item has
        // id 23.
        grid.scrollBy(0, 5000);
        waitUntil(() -> data.get(data.size() - 1).getId().equals("23"));
    }
}
