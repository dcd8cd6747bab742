/*
 * Handles the OK button of the availability dialog.
 */
package ca.talsanix.impulse10.business;

import android.content.DialogInterface;

class ApplyDaysListener implements DialogInterface.OnClickListener {

    final EditConditionsFragment fragment;

    ApplyDaysListener(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * selectedDays already holds the ticks, so OK only rebuilds the label and validDaysString from
     * them.
     */
    public void onClick(DialogInterface dialog, int id) {
        fragment.updateAvailabilityText();
    }
}
