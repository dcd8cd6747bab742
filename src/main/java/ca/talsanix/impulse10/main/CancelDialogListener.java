/*
 * Negative-button handler for the description dialog built by ReportIssueItemListener; pressing it
 * cancels that dialog.
 */
package ca.talsanix.impulse10.main;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ReportIssueItemListener owner;

	CancelDialogListener(ReportIssueItemListener listener) {
		this.owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
