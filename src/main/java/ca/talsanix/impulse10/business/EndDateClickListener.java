/*
 * On a tap on the end date field, opens a date picker that starts at today and reports to the
 * fragment's endDateListener. It also clears any error on that field.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

import java.util.Date;

class EndDateClickListener implements View.OnClickListener {
    final EditBasicFragment fragment;
    EndDateClickListener(EditBasicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        DatePickerFragment picker = DatePickerFragment.newInstance(new Date(), fragment.endDateListener);
        picker.show(fragment.getActivity().getSupportFragmentManager(), "Choose End Date");
        fragment.endDateField.setError(null);
    }
}
