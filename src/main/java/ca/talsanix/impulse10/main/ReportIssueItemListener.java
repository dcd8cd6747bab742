/*
 * Handles a pick from the report-issue list: item index 3 opens a second dialog that asks for a
 * description, and any other index is reported straight away with an empty description.
 */
package ca.talsanix.impulse10.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

class ReportIssueItemListener implements DialogInterface.OnClickListener {
	final ReportIssueListener owner;

	ReportIssueItemListener(ReportIssueListener listener) {
		this.owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 3) {
			// set up a dialog with input box to take description
			final EditText input = new EditText(this.owner.activity);
			input.setInputType(InputType.TYPE_CLASS_TEXT);

			AlertDialog.Builder inputBox = new AlertDialog.Builder(ReportIssueItemListener.this.owner.activity);
			inputBox.setTitle("Please describe...");

			inputBox.setView(input);
			// OK button listener
			inputBox.setPositiveButton("OK", new DescriptionOkListener(ReportIssueItemListener.this, input));

			inputBox.setNegativeButton("Cancel", new CancelDialogListener(ReportIssueItemListener.this));

			AlertDialog inputDialog = inputBox.create();
			// The dialog is shown through runOnUiThread on the activity, using ShowDialogRunnable.
			this.owner.activity.runOnUiThread(new ShowDialogRunnable(ReportIssueItemListener.this, inputDialog));
		} else {
			// The issue code is the one-based position, so the first item (which 0) is sent as
			// "1"; index 3 never reaches here and is sent as "4" with text by
			// DescriptionOkListener.
			this.owner.activity.reportDealIssue(Integer.toString(which + 1), "");
		}
	}
}
