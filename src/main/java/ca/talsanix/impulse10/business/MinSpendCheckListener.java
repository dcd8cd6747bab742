/*
 * Keeps the minimum-spend text in step with its box.
 */
package ca.talsanix.impulse10.business;

import android.widget.CompoundButton;

import ca.talsanix.impulse10.cluster.AppUtils;

class MinSpendCheckListener implements CompoundButton.OnCheckedChangeListener {

    final EditConditionsFragment fragment;
    MinSpendCheckListener(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Ticking fills "$5" only when the field is empty, so a typed or loaded amount
            // survives.
            if (AppUtils.isEmpty(fragment.minSpendText.getText().toString())) {
                fragment.minSpendText.setText("$5");
            }
        }
        else {
            // Unticking clears the amount in place, so describeConditions leaves it out and
            // collectConditions falls back to its placeholder.
            fragment.minSpendText.getText().clear();
        }
    }
}
