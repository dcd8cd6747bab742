/*
 * Keeps searchKeyword equal to the trimmed search text on every edit, and reloads the list on a
 * new, non-empty submit.
 */
package ca.talsanix.impulse10.deals;

import android.widget.SearchView;

import ca.talsanix.impulse10.cluster.AppUtils;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final DealListFragment fragment;

    SearchQueryListener(DealListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Because the keyword updates on each edit, any later request, even one from scrolling,
        // uses the text typed so far.
        fragment.searchKeyword = s.trim();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // The raw text is compared, ignoring case, with the trimmed last keyword: "Pizza" after
        // "pizza" does nothing, while " pizza" reloads.
        if (!s.equalsIgnoreCase(fragment.lastSearchKeyword)
                && !AppUtils.isEmpty(s)) {
            fragment.refreshDeals();
        }

        fragment.searchView.clearFocus();

        // Returning false lets SearchView also run its default submit handling.
        return false;
    }
}
