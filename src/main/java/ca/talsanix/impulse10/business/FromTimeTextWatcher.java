package ca.talsanix.impulse10.business;

import android.text.Editable;
import android.text.TextWatcher;

import ca.talsanix.impulse10.cluster.AppUtils;

class FromTimeTextWatcher implements TextWatcher {
    final EditConditionsFragment fragment;

    FromTimeTextWatcher(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Setting a from time ticks its box, as focusing the custom text does; clearing it leaves the box as it is.
     */
    public void afterTextChanged(Editable s) {
        if (!AppUtils.isEmpty(s.toString())) {
            fragment.validHoursCheck.setChecked(true);
        }
    }
}
