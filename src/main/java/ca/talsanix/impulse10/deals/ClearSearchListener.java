/*
 * Clears an active keyword search when the no-result overlay is tapped. It empties the keyword and
 * the search box, reloads deals from page zero, and takes the overlay off the layout it was added
 * to.
 */
package ca.talsanix.impulse10.deals;

import android.view.View;
import android.widget.RelativeLayout;

class ClearSearchListener implements View.OnClickListener {
    final DealListFragment fragment;
    final RelativeLayout layout;

    ClearSearchListener(DealListFragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        fragment.searchKeyword = "";

        if (fragment.searchView != null) {
            // Passing false replaces the text without submitting it, so the search listener does
            // not start a second reload.
            fragment.searchView.setQuery("", false);
            fragment.searchView.clearFocus();
        }

        fragment.refreshDeals();

        layout.removeView(fragment.noResultView);
    }
}
