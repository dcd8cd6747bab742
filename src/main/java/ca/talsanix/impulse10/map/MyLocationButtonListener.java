/*
 * Handles the map's my-location button: the first tap on each fragment also calls
 * MainFrameActivity.centerOnUser, and every tap returns false so the map still makes its default
 * move to the user.
 */
package ca.talsanix.impulse10.map;

import ca.talsanix.impulse10.main.MainFrameActivity;

import com.google.android.gms.maps.GoogleMap;

class MyLocationButtonListener implements GoogleMap.OnMyLocationButtonClickListener {

    final DealMapFragment fragment;

    MyLocationButtonListener(final DealMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        if (!fragment.locationWarningShown) {
            ((MainFrameActivity) fragment.getActivity()).centerOnUser();
            fragment.locationWarningShown = true;
        }
        return false;
    }
}
