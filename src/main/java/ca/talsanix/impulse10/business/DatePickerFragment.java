/*
 * Dialog fragment that shows a platform date picker opened on today's date and passes the chosen
 * date to the listener given to newInstance.
 */
package ca.talsanix.impulse10.business;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {
        private DatePickerDialog.OnDateSetListener listener;

        /**
         * The listener is kept in a field, not in the arguments bundle, which is attached empty.
         */
        static DatePickerFragment newInstance(Date date, DatePickerDialog.OnDateSetListener listener) {
            DatePickerFragment f = new DatePickerFragment();
            f.setListener(listener);

            Bundle args = new Bundle();
            f.setArguments(args);

            return f;
        }

        public DatePickerFragment() {
        }

        @Override
        @SuppressWarnings("deprecation")
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Calendar months start at 0, which is also what DatePickerDialog expects, so month is
            // passed on unchanged.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), listener, year, month, day);
        }

        private void setListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

    }
