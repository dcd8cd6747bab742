/*
 * Handles taps on the map's notice button. Depending on AppUtils.getLocationStatus, it either
 * offers to open the location settings or asks the hosting MainFrameActivity to centre the map on
 * the user.
 */
package ca.talsanix.impulse10.map;

import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.ActionCallback;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.main.MainFrameActivity;

class LocationButtonClickListener implements View.OnClickListener {

    final DealMapFragment fragment;

    LocationButtonClickListener(DealMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int locationState = AppUtils.getLocationStatus(fragment.getActivity());

        // Status 2 gets a confirm dialog whose callback opens the system location settings; every
        // other status centres the map, which requires MainFrameActivity as the host.
        if(locationState == 2){
            ActionCallback openSettingCallback = new OpenLocationSettingsCallback(this);
            AppUtils.showConfirmDialog(fragment.getActivity(),
                    fragment.getString(R.string.location_service_warn_title),
                    fragment.getString(R.string.location_service_warn_text),
                    "TURN ON NOW",openSettingCallback);
        }else {
            ((MainFrameActivity) fragment.getActivity()).centerOnUser();
        }
    }
}
