/*
 * Handles taps on the location banner that onResume shows. A status of 2 from
 * AppUtils.getLocationStatus opens a confirm dialog whose button leads to location settings
 * through LocationSettingsAction. Any other status asks the host MainFrameActivity to enable the
 * location service.
 */
package ca.talsanix.impulse10.deals;

import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.main.MainFrameActivity;

class LocationButtonListener implements View.OnClickListener {
    final DealListFragment fragment;

    LocationButtonListener(DealListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int locationProviderMode = AppUtils.getLocationStatus(fragment.getActivity());

        // The else branch casts the host activity, so this listener only works inside a
        // MainFrameActivity.
        if (locationProviderMode == 2) {
            AppUtils.showConfirmDialog(fragment.getActivity(),
                    fragment.getString(R.string.location_service_warn_title),
                    fragment.getString(R.string.location_service_warn_text),
                    "TURN ON NOW",
                    new LocationSettingsAction(LocationButtonListener.this));
        } else {
            ((MainFrameActivity) fragment.getActivity()).enableLocationService();
        }
    }
}
