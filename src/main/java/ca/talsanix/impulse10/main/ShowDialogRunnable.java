/*
 * Runnable that shows a prepared AlertDialog, so that ReportIssueItemListener can pass the
 * description dialog to runOnUiThread.
 */
package ca.talsanix.impulse10.main;

import android.app.AlertDialog;

class ShowDialogRunnable implements Runnable {
	final ReportIssueItemListener owner;
	final AlertDialog dialog;

	ShowDialogRunnable(ReportIssueItemListener listener, AlertDialog alertDialog) {
		this.owner = listener;
		this.dialog = alertDialog;
	}

	@Override
	public void run() {
		this.dialog.show();
	}
}
