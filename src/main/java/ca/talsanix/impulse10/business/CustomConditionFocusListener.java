/*
 * Ticks the custom condition box once its text gains focus, the reverse of CustomCheckListener.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

class CustomConditionFocusListener implements View.OnFocusChangeListener {
    final EditConditionsFragment fragment;
    CustomConditionFocusListener(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // setChecked notifies CustomCheckListener only when the state changes, so the pair doesn't
        // keep calling each other.
        if (hasFocus) {
            fragment.customCheck.setChecked(true);
        }
    }
}
