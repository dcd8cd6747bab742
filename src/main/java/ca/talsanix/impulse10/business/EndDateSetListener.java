/*
 * Stores the picked end date on the fragment and shows it as abbreviated month, day and two-digit
 * year. It then checks the end date against the start date.
 */
package ca.talsanix.impulse10.business;

import android.app.DatePickerDialog;
import android.util.TypedValue;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EditBasicFragment fragment;
    EndDateSetListener(EditBasicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    @SuppressWarnings("deprecation")
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yy");
        try {

            // DatePicker months count from 0, so one is added before parsing the string as
            // yyyy/MM/dd.
            fragment.endDate = dFormat.parse(year+ "/" + (monthOfYear+1) + "/" + dayOfMonth);

            String displaydate = df.format(fragment.endDate);
            fragment.endDateField.setText(displaydate);
            // This call comes last, so the date and text are already stored if it throws, as it
            // does while startDate is null.
            fragment.checkDateOrder();
        } catch (Exception e) {

        }
        fragment.endDateField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }
}
