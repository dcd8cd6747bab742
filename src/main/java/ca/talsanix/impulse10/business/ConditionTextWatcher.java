/*
 * Base watcher that ticks a given condition checkbox whenever its text field holds any text after
 * an edit.
 */
package ca.talsanix.impulse10.business;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;

import ca.talsanix.impulse10.cluster.AppUtils;

/**
 * Typing into a condition's field ticks the condition's box, as focusing the custom text does;
 * clearing the field leaves the box as it is.
 */
class ConditionTextWatcher implements TextWatcher {
    /**
     * The box this watcher ticks; each subclass picks one from the conditions fragment.
     */
    final CheckBox box;

    ConditionTextWatcher(CheckBox box) {
        this.box = box;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // This runs after every edit, so each keystroke ticks the box again even if the user
        // unticked it. Whitespace counts as text.
        if (!AppUtils.isEmpty(s.toString())) {
            box.setChecked(true);
        }
    }
}
