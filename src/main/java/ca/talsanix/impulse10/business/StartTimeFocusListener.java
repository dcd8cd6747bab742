/*
 * Opens the start-time picker as soon as fromTimeText gains focus, so the picker appears even when
 * the field is reached without a tap.
 */
package ca.talsanix.impulse10.business;

import android.support.v4.app.DialogFragment;
import android.view.View;

import java.util.Date;

class StartTimeFocusListener implements View.OnFocusChangeListener {

    final EditConditionsFragment fragment;
    StartTimeFocusListener(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Any failure while building or showing the picker, such as a detached fragment with
            // no activity, is dropped, and the field simply stays focused.
            try {
                DialogFragment newFragment = TimePickerFragment.newInstance(
                        new Date(), fragment.startTimeListener);
                newFragment.show(fragment.getActivity().getSupportFragmentManager(), "Choose Start Time");
            } catch (Exception e) {
            }
        }
    }
}
