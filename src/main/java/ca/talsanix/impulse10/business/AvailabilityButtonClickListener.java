/*
 * Opens the availability day dialog when the availability image button is tapped; the label opens
 * the same dialog through AvailabilityTextClickListener.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

class AvailabilityButtonClickListener implements View.OnClickListener {

    final EditConditionsFragment fragment;
    AvailabilityButtonClickListener(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.showAvailabilityDialog();
    }
}
