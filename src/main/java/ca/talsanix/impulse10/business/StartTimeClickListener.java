/*
 * Opens a time picker when the start-time field is tapped, handing it startTimeListener so the
 * chosen time is written to fromTimeText.
 */
package ca.talsanix.impulse10.business;

import android.support.v4.app.DialogFragment;
import android.view.View;

import java.util.Date;

class StartTimeClickListener implements View.OnClickListener {

    final EditConditionsFragment fragment;
    StartTimeClickListener(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {

        DialogFragment newFragment = TimePickerFragment.newInstance(
                new Date(), fragment.startTimeListener);
        // Needs the fragment attached, because getActivity supplies the support fragment manager
        // that hosts the picker.
        newFragment.show(fragment.getActivity().getSupportFragmentManager(), "Choose Start Time");
    }
}
