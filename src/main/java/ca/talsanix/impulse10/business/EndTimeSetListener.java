/*
 * Writes the time chosen in the end-time picker into toTimeText as 12-hour text.
 */
package ca.talsanix.impulse10.business;

import android.app.TimePickerDialog;
import android.util.TypedValue;
import android.widget.TimePicker;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final EditConditionsFragment fragment;
    EndTimeSetListener(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Turns a 24-hour time into 12-hour text and drops zero minutes. For example, 13:05 gives
     * "1:05 pm", 12:00 gives "12 pm", 0:15 gives "12:15 am" and 9:30 gives "9:30 am".
     */
    public void onTimeSet(TimePicker timePicker, int hr, int min) {
        try {
            String hour = "";
            // Minutes 1 to 9 get a leading zero, so min 5 gives ":05".
            String minute = min > 0 ? ":" + (min < 10 ? "0" + min : String.valueOf(min)) : "";
            String ampm = " am";

            // hr runs from 0 to 23: 13 to 23 lose twelve and become pm, 12 stays 12 pm, 1 to 11
            // stay am, and 0 becomes 12 am; for example 23:45 gives "11:45 pm" and 7:00 gives "7
            // am".
            if (hr - 12 > 0) {
                hour += (hr - 12);
                ampm = " pm";
            } else if (hr - 12 == 0) {
                hour += hr;
                ampm = " pm";
            } else {
                hour += hr == 0 ? 12 : hr;
            }

            String final_time = hour + minute + ampm;
            fragment.toTimeText.setText(final_time);
        } catch (Exception e) {
        }

        // Runs outside the try, so the field is set to 12sp even if the formatting throws.
        fragment.toTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }
}
