package ca.talsanix.impulse10.business;

import android.view.View;

class AvailabilityTextClickListener implements View.OnClickListener {

    final EditConditionsFragment fragment;
    AvailabilityTextClickListener(EditConditionsFragment from) {
        fragment = from;
    }

    /**
     * The label and the edit button open the same day dialog.
     */
    public void onClick(View view) {
        fragment.showAvailabilityDialog();
    }
}
