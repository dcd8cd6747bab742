/*
 * Closes the availability dialog when Cancel is pressed.
 */
package ca.talsanix.impulse10.business;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final EditConditionsFragment fragment;

    DismissDialogListener(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int id) {
        // selectedDays keeps any ticks made before Cancel, because DaySelectionListener applied
        // them as they happened.
        dialog.dismiss();
    }
}
