/*
 * RecyclerView scroll listener that asks its subclass for the next page when the user nears the
 * end of a list laid out by a staggered or a plain grid manager. On each scroll it reads the item
 * counts from the manager passed to the constructor. It clears the loading flag once the adapter
 * total has grown by more than one item. It then calls onLoadMore with an incremented page number
 * when few items remain below the first visible position. It reports the first visible position on
 * every scroll.
 */
package daily.updated.video.status.videostatus.documentscanner.support;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessRecyclerOnScrollListenerForStrageredView extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessRecyclerOnScrollListenerForStrageredView.class.getSimpleName();

    private int previousTotal = 0; // The total number of items in the dataset after the last load
    private boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int visibleThreshold = 5; // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleItemCount, totalItemCount;
    private int scrolledDistance = 0;
    private boolean controlsVisible = false;
    private int current_page = 1;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    private int pastVisibleItems;
    /**
     * 1 selects the staggered manager and 2 the grid manager in onScrolled; the manager not passed
     * to the constructor stays null.
     */
    int type = 1;
    private GridLayoutManager mGridLayoutManager;

    public EndlessRecyclerOnScrollListenerForStrageredView(StaggeredGridLayoutManager mStaggeredGridLayoutManager) {
        this.mStaggeredGridLayoutManager = mStaggeredGridLayoutManager;
        this.type = 1;
    }

    public EndlessRecyclerOnScrollListenerForStrageredView(GridLayoutManager mGridLayoutManager) {
        this.mGridLayoutManager = mGridLayoutManager;
        this.type = 2;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        if (type == 1) {
            totalItemCount = mStaggeredGridLayoutManager.getItemCount();
            // Takes only span 0's first visible position, so for staggered layouts the threshold
            // test is based on the first column.
            pastVisibleItems = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(null)[0];
        } else {
            totalItemCount = mGridLayoutManager.getItemCount();
            pastVisibleItems = mGridLayoutManager.findFirstVisibleItemPosition();
        }
        // An empty view resets the tracking, so the next growth of a cleared list counts as a
        // finished load; current_page is not reset.
        if (visibleItemCount==0){
            previousTotal = 0;
            loading = true;
        }
        if (loading) {
            // A load counts as finished only when the total exceeds previousTotal by two or more;
            // growth by a single item keeps the listener waiting.
            if (totalItemCount > previousTotal + 1) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: with 40 items, 10 visible children and first visible position 25, 30 <= 30, so
        // page 2 is requested. Setting loading to true then blocks repeat requests until the total
        // passes 41.
        if (!loading && (totalItemCount - visibleItemCount) <= (pastVisibleItems + visibleThreshold)) {
            current_page++;
            onLoadMore(current_page);
            loading = true;
        }
        onFirstVisibleItem(pastVisibleItems);
    }

    public abstract void onLoadMore(int current_page);
    public abstract void onFirstVisibleItem(int firstVisibleItem);
}
