/*
 * When the end date field gains focus, opens a date picker that starts at today and reports to
 * endDateListener; losing focus does nothing.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

import java.util.Date;

class EndDateFocusListener implements View.OnFocusChangeListener {
    final EditBasicFragment fragment;
    EndDateFocusListener(EditBasicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            DatePickerFragment picker = DatePickerFragment.newInstance(new Date(), fragment.endDateListener);
            picker.show(fragment.getActivity().getSupportFragmentManager(), "Choose End Date");
        }
    }
}
