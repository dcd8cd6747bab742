/*
 * Closes the share dialog when its cancel button is pressed; nothing else happens.
 */
package ca.talsanix.impulse10.main;

import android.content.DialogInterface;

class ShareDialogCancelListener implements DialogInterface.OnClickListener {
    final CouponDetailsActivity activity;

    ShareDialogCancelListener(CouponDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
