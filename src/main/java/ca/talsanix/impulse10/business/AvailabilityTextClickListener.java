/*
 * Opens the availability day dialog when the availability label is tapped, the same action
 * AvailabilityButtonClickListener gives the image button.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

class AvailabilityTextClickListener implements View.OnClickListener {

    final EditConditionsFragment fragment;
    AvailabilityTextClickListener(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.showAvailabilityDialog();
    }
}
