/*
 * After the mail dialog is shown, replaces its positive button's click handling with
 * SetAddressClickListener, so the dialog closes only when that listener dismisses it after a valid
 * form.
 */
package ca.talsanix.impulse10.reward;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
        final RewardRedemptionFragment fragment;

    DialogShowListener(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {

        fragment.mailDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SetAddressClickListener(this));
    }
}
