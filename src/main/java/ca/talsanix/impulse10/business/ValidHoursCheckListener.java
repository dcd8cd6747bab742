/*
 * Fills or clears the two valid-hours texts as the valid-hours box is ticked or unticked.
 */
package ca.talsanix.impulse10.business;

import android.widget.CompoundButton;

import ca.talsanix.impulse10.cluster.AppUtils;

class ValidHoursCheckListener implements CompoundButton.OnCheckedChangeListener {

    final EditConditionsFragment fragment;

    ValidHoursCheckListener (EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Each field is filled on its own, so a chosen time stays: from "9 am" and an empty to
            // become "9 am" and "closing".
            if (AppUtils.isEmpty(fragment.fromTimeText.getText().toString())) {
                fragment.fromTimeText.setText("opening");
            }
            if (AppUtils.isEmpty(fragment.toTimeText.getText().toString())) {
                fragment.toTimeText.setText("closing");
            }
        }
        else {
            // clear both
            fragment.fromTimeText.getText().clear();
            // clear edits each Editable in place, so the text watchers on both fields see the
            // change.
            fragment.toTimeText.getText().clear();
        }
    }
}
