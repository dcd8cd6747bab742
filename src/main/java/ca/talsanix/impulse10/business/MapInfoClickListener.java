/*
 * On a tap on the map image, shows a short message asking the user to fill in the address field.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

import ca.talsanix.impulse10.cluster.AppUtils;

class MapInfoClickListener implements View.OnClickListener {
    final EditBasicFragment fragment;
    MapInfoClickListener(EditBasicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        AppUtils.showMessage(fragment.getActivity(), "Populate address field to show the map.");
    }
}
