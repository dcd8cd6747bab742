/*
 * Closes the mail dialog when its Cancel button is pressed, whatever button index arrives.
 */
package ca.talsanix.impulse10.reward;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
        final RewardRedemptionFragment fragment;

    DismissDialogListener(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
