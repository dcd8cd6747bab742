/*
 * When the start date field gains focus, opens a date picker that starts at today and reports to
 * startDateListener; losing focus does nothing.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

import java.util.Date;

class StartDateFocusListener implements View.OnFocusChangeListener {
    final EditBasicFragment fragment;
    StartDateFocusListener(EditBasicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            DatePickerFragment picker = DatePickerFragment.newInstance(new Date(), fragment.startDateListener);
            picker.show(fragment.getActivity().getSupportFragmentManager(), "Choose Start Date");
        }
    }
}
