package ca.talsanix.impulse10.business;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Time picker whose minute spinner offers only 00, 15, 30 and 45.
 */
public class MinuteIntervalTimePickerDialog extends TimePickerDialog {

        private final OnTimeSetListener listener;

        private TimePicker timePicker;
        // Minutes per unit of the picker's minute value: 15 once the minute spinner offers only
        // 00, 15, 30 and 45, otherwise 1, as the picker then shows plain minutes.
        private int minuteStep = 1;
        final TimePickerFragment fragment;

        @SuppressWarnings("deprecation")
        public MinuteIntervalTimePickerDialog(TimePickerFragment timePickerFragment, Context context, OnTimeSetListener listener,
                                              int hourOfDay, int minutes, boolean is24HourView) {
            // The spinner holds a step index from 0 to 3, not minutes. For example, 37 minutes
            // becomes 37 / 15 = 2, which is shown as 30.
            super(
                    context,
                    listener,
                    hourOfDay,
                    minutes / 15,
                    is24HourView
            );
            this.fragment = timePickerFragment;
            this.listener=listener;
        }

        /**
         * Converts the index back to minutes, e.g. 2 * 15 = 30. Only the positive button reports
         * a time, and nothing is reported when the listener is null or the picker was not found.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == BUTTON_POSITIVE && listener != null && timePicker != null) {
                timePicker.clearFocus();
                listener.onTimeSet(
                        timePicker,
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute() * minuteStep
                );
            }
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Finds the picker and its minute spinner by reflection on internal framework ids. If
            // that fails, the exception is printed and the picker keeps plain minutes.
            try {
                Class<?> classForid = Class.forName("com.android.internal.R$id");
                Field timePickerField = classForid.getField("timePicker");

                this.timePicker = ((TimePicker) findViewById(timePickerField
                        .getInt(null)));
                Field field = classForid.getField("minute");

                NumberPicker mMinuteSpinner = (NumberPicker) timePicker.findViewById(field
                        .getInt(null));
                mMinuteSpinner.setMinValue(0);
                // (60 / 15) - 1 = 3, so there are four positions, labelled by the list built
                // below.
                mMinuteSpinner.setMaxValue((60 / 15) - 1);
                List<String> displayedValues = new ArrayList<String>();
                for (int i = 0; i < 60; i += 15) {
                    displayedValues.add(String.format("%02d", i));
                }
                mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[0]));
                minuteStep = 15;
            } catch (Exception e) {
                e.printStackTrace();
                // Without the spinner the picker shows plain minutes, so the step index it was
                // given is turned back into minutes, e.g. 2 becomes 30.
                if (timePicker != null) timePicker.setCurrentMinute(timePicker.getCurrentMinute() * 15);
            }
        }

        @Override
        protected void onStop() {
        }
}
