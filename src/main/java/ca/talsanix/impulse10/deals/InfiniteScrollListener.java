package ca.talsanix.impulse10.deals;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Loads the next page of deals when the list is scrolled near its end.
 */
public class InfiniteScrollListener implements OnScrollListener {
    /**
     * Fragment whose offset, coordinates and totalCount drive each page request.
     */
    final DealListFragment fragment;

    // The minimum amount of items to have below your current scroll
    // position
    // before loading more.
    private int visibleThreshold = 1;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    /**
     * These values are stored by onScroll and read only when scrolling stops.
     */
    private int scrollState = 0;

    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;

    public InfiniteScrollListener(DealListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * Checks run only when scrolling goes idle. A pending load counts as finished once the item
     * count has grown past previousTotal.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;

        if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (loading) {
                if (totalItemCount > previousTotal) {
                    // The list has now loaded
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }

            // The end is near when the hidden items are at most one more than the first visible
            // position. For example, with 12 items, 6 visible and the first at 6, 12 - 6 = 6 <= 7,
            // so a page is requested.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // A page is requested only while fewer items than totalCount are shown and the
                // list is longer than the screen.
                if (totalItemCount < fragment.totalCount && totalItemCount - visibleItemCount > 0) {
                    // Request the next page of data
                    if (fragment.getListView().getFooterViewsCount() == 0) {
                        // Added as not selectable, and only once. DealsPageHandler removes it when
                        // the page arrives.
                        fragment.getListView().addFooterView(fragment.loadingFooter, "footer", false);
                    }

                    fragment.pageOffset += fragment.pageSize;
                    // Set before the request so that later idle events do not request the same
                    // page again.
                    loading = true;

                    // After a significant move, the list restarts from page 0 at the new location
                    // instead of appending.
                    if ( fragment.locationChangedSignificantly() ) {
                        fragment.refreshDeals();
                    } else {
                        fragment.loadDeals(fragment.category, fragment.latitude, fragment.longitude, fragment.latitudeSpan,
                                fragment.longitudeSpan);
                    }
                }
            }
        }
    }

    /**
     * DealsPageHandler calls this with false when a page arrives.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
