/*
 * Dialog button listener that dismisses the dialog it is clicked in; DealEditFragment uses it as
 * the Cancel button of its image chooser.
 */
package ca.talsanix.impulse10.business;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final DealEditFragment fragment;

    DialogDismissListener(DealEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
