/*
 * Sends the first page request, run once by a Handler 400 ms after the first onResume. It rereads
 * the category and title from AppState, moves the center to the last known fix if there is one,
 * and calls loadDeals. It then clears initialLoadPending so later resumes skip it.
 */
package ca.talsanix.impulse10.deals;

import android.location.Location;

import ca.talsanix.impulse10.cluster.AppState;

class DelayedLoadTask implements Runnable {
    final DealListFragment fragment;

    DelayedLoadTask(DealListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.category = AppState.getState();
        // Same code-to-title mapping as onCreate; other codes leave the title unchanged.
        if (fragment.category == 1) {
            fragment.getActivity().getActionBar().setTitle("Food & Drink");
        } else if (fragment.category == 2) {
            fragment.getActivity().getActionBar().setTitle("Beauty & Spa");
        } else if (fragment.category == 3) {
            fragment.getActivity().getActionBar().setTitle("Things to Do");
        } else if (fragment.category == 4) {
            fragment.getActivity().getActionBar().setTitle("Shopping");
        } else if (fragment.category == 5) {
            fragment.getActivity().getActionBar().setTitle("Home & Cars");
        } else if (fragment.category == 0) {
            fragment.getActivity().getActionBar().setTitle("All Deals");
        }

        try {
            Location loc = AppState.getLocation();
            if (loc != null) {
                fragment.latitude = loc.getLatitude();
                fragment.longitude = loc.getLongitude();
            }
        } catch (Exception e) {
        }

        // Requests with the current pageOffset, which starts at 0 for the first load.
        fragment.loadDeals(fragment.category, fragment.latitude, fragment.longitude,
                fragment.latitudeSpan, fragment.longitudeSpan);

        fragment.initialLoadPending = false;
    }
}
