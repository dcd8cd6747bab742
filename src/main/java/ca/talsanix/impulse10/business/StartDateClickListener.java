/*
 * On a tap on the start date field, opens a date picker that starts at today and reports to the
 * fragment's startDateListener. It also clears any error on that field.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

import java.util.Date;

class StartDateClickListener implements View.OnClickListener {
    final EditBasicFragment fragment;
    StartDateClickListener(EditBasicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        DatePickerFragment picker = DatePickerFragment.newInstance(new Date(), fragment.startDateListener);
        picker.show(fragment.getActivity().getSupportFragmentManager(), "Choose Start Date");
        fragment.startDateField.setError(null);
    }
}
