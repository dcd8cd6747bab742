/*
 * Dialog fragment that shows a time picker in 15-minute steps, opened at the current time in
 * 12-hour mode. The chosen time is passed to the listener given to newInstance.
 */
package ca.talsanix.impulse10.business;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class TimePickerFragment extends DialogFragment {
        private TimePickerDialog.OnTimeSetListener listener;

        /**
         * The listener is kept in a field, and the arguments bundle is attached empty.
         */
        static TimePickerFragment newInstance(Date date, TimePickerDialog.OnTimeSetListener listener) {
            TimePickerFragment f = new TimePickerFragment();
            f.setListener(listener);

            Bundle args = new Bundle();
            f.setArguments(args);

            return f;
        }

        public TimePickerFragment() {
        }

        @Override
        @SuppressWarnings("deprecation")
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The current minute is passed unchanged, and MinuteIntervalTimePickerDialog divides
            // it by 15. So 10:47 opens at minute index 3, which is shown as 45.
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            return new MinuteIntervalTimePickerDialog(this,getActivity(), listener, hour, minute,  false);
        }

        private void setListener(TimePickerDialog.OnTimeSetListener listener) {
            this.listener = listener;
        }

    }
