/*
 * Moves focus to the custom condition text when its box is ticked.
 */
package ca.talsanix.impulse10.business;

import android.widget.CompoundButton;

class CustomCheckListener implements CompoundButton.OnCheckedChangeListener {

    final EditConditionsFragment fragment;
    CustomCheckListener(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking leaves the text and focus alone; collectConditions still sends that text.
        if (isChecked) {
            fragment.customText.requestFocus();
        }
    }
}
