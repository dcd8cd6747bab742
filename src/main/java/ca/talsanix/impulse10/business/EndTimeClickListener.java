/*
 * Opens a time picker when the end-time field is tapped, handing it endTimeListener so the chosen
 * time is written to toTimeText.
 */
package ca.talsanix.impulse10.business;

import android.support.v4.app.DialogFragment;
import android.view.View;

import java.util.Date;

class EndTimeClickListener implements View.OnClickListener {
    final EditConditionsFragment fragment;

    EndTimeClickListener(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {

        DialogFragment newFragment = TimePickerFragment.newInstance(
                new Date(), fragment.endTimeListener);
        // Needs the fragment attached, because getActivity supplies the support fragment manager
        // that hosts the picker.
        newFragment.show(fragment.getActivity().getSupportFragmentManager(), "Choose End Time");
    }
}
