/*
 * Closes the dialog whose button was pressed, for any button, and takes no other action.
 */
package ca.talsanix.impulse10.main;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ReportIssueListener listener;

    DismissDialogListener(ReportIssueListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
