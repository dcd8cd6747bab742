/*
 * Handles OK on the free-text issue dialog: a non-empty description is reported through the coupon
 * details activity, and an empty one cancels the dialog.
 */
package ca.talsanix.impulse10.main;

import android.content.DialogInterface;
import android.widget.EditText;

import ca.talsanix.impulse10.cluster.AppUtils;

class DescriptionOkListener implements DialogInterface.OnClickListener {
	final ReportIssueItemListener owner;
	final EditText input;

	DescriptionOkListener(ReportIssueItemListener listener, EditText editText) {
		this.owner = listener;
		this.input = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String description = input.getText().toString();

		if (!AppUtils.isEmpty(description)) {
			// Code "4" fits the which + 1 numbering of the other items, because this dialog opens
			// only for item index 3.
			owner.owner.activity.reportDealIssue("4", description);
		} else {
			dialog.cancel();
		}
	}
}
