/*
 * Maps the three sort popup entries to SortOrder values passed to the adapter's sortDeals; this
 * listener sends no request itself.
 */
package ca.talsanix.impulse10.deals;

import android.view.MenuItem;
import android.widget.PopupMenu;

import ca.talsanix.impulse10.R;

class SortMenuListener implements PopupMenu.OnMenuItemClickListener {
    final DealListFragment fragment;

    SortMenuListener(DealListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sort_distance:
                fragment.adapter.sortDeals(SortOrder.DISTANCE);
                return true;
            case R.id.sort_latest:
                fragment.adapter.sortDeals(SortOrder.LATEST);
                return true;
            case R.id.sort_expiring:
                fragment.adapter.sortDeals(SortOrder.EXPIRING);
                return true;

            // Unknown items return false, so the click is left unhandled.
            default:
                return false;
        }
    }
}
