package ca.talsanix.impulse10.main;

import android.content.DialogInterface;

/**
 * Closes the dialog on click; the stored listener reference is never used here.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final ReportIssueListener v;

    DismissDialogListener(ReportIssueListener paramReportIssueListener) {
        this.v = paramReportIssueListener;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
