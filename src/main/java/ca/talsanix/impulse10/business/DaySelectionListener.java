/*
 * Applies each tick in the availability dialog to selectedDays at once, using the item index as
 * the day index.
 */
package ca.talsanix.impulse10.business;

import android.content.DialogInterface;

class DaySelectionListener implements DialogInterface.OnMultiChoiceClickListener {

    final EditConditionsFragment fragment;

    DaySelectionListener(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            fragment.selectedDays.add(which);
        } else if (fragment.selectedDays.contains(which)) {
            // The Integer cast selects remove(Object), so unticking 5 removes the value 5, not the
            // element at index 5.
            fragment.selectedDays.remove((Integer) which);
        }
    }
}
