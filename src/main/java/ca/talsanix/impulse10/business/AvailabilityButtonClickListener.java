package ca.talsanix.impulse10.business;

import android.view.View;

class AvailabilityButtonClickListener implements View.OnClickListener {

    final EditConditionsFragment fragment;
    AvailabilityButtonClickListener(EditConditionsFragment from) {
        fragment = from;
    }

    /**
     * The edit button and the label open the same day dialog.
     */
    public void onClick(View view) {
        fragment.showAvailabilityDialog();
    }
}
