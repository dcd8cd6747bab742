/*
 * Opens the end-time picker as soon as toTimeText gains focus, so the picker appears even when the
 * field is reached without a tap.
 */
package ca.talsanix.impulse10.business;

import android.support.v4.app.DialogFragment;
import android.view.View;

import java.util.Date;

class EndTimeFocusListener implements View.OnFocusChangeListener {

    final EditConditionsFragment fragment;
    EndTimeFocusListener(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing; the field keeps whatever the picker or
        // ValidHoursCheckListener last wrote into it.
        if (hasFocus) {
            DialogFragment newFragment = TimePickerFragment.newInstance(
                    new Date(), fragment.endTimeListener);
            newFragment.show(fragment.getActivity().getSupportFragmentManager(), "Choose End Time");
        }
    }
}
