/*
 * Handles the mail dialog's SET button once the form passes validateAddressForm. It copies the
 * four fields into a map, applies and stores it on the fragment, posts it to the server and only
 * then closes the dialog. A failed check leaves the dialog open with the error on the first empty
 * field.
 */
package ca.talsanix.impulse10.reward;

import android.view.View;

import java.util.HashMap;

class SetAddressClickListener implements View.OnClickListener {
        final DialogShowListener dialogListener;

    SetAddressClickListener(DialogShowListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View v) {
        if (dialogListener.fragment.validateAddressForm()) {
            HashMap<String, String> addressHash = new HashMap<String, String>();
            addressHash.put("name_full", dialogListener.fragment.nameEdit.getText().toString());
            addressHash.put("email", dialogListener.fragment.emailEdit.getText().toString());
            addressHash.put("address_full", dialogListener.fragment.addressEdit.getText().toString());
            addressHash.put("unit", dialogListener.fragment.unitEdit.getText().toString());
            dialogListener.fragment.applySavedAddress(addressHash);
            dialogListener.fragment.postUserAddress(addressHash);
            dialogListener.fragment.mailDialog.dismiss();
        }
    }
}
