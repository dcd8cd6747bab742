/*
 * Starts an address search on the edit screen as the user types: the typed text is copied into the
 * fragment, which is then asked for suggestions.
 */
package ca.talsanix.impulse10.business;

import android.text.Editable;
import android.text.TextWatcher;

class AddressTextWatcher implements TextWatcher {
    final EditBasicFragment fragment;

    AddressTextWatcher(EditBasicFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Searches the address being typed, from three characters on. Text put in by picking a suggestion is
     * not searched again.
     */
    public void afterTextChanged(Editable s) {
        // Short text, edits while the field is unfocused, and text filled in from a chosen
        // suggestion all skip the search, so "12" does nothing.
        if (s.length() >= 3 && fragment.addressField.hasFocus() && !fragment.addressField.isPerformingCompletion()) {
            fragment.address = s.toString();
            fragment.requestAddressSuggestions();
        }
    }
}
