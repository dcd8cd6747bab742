/*
 * Opens a list of issue reasons taken from the report_issue array for the coupon details screen
 * and routes the user's pick to ReportIssueItemListener.
 */
package ca.talsanix.impulse10.main;

import android.app.AlertDialog;
import android.view.View;

import ca.talsanix.impulse10.R;

import ca.talsanix.impulse10.cluster.AppUtils;

class ReportIssueListener implements View.OnClickListener {
	final CouponDetailsActivity activity;

	ReportIssueListener(CouponDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//call a dialog with a list of items
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("Problem? Tell us why & help us improve your experience.");
		builder.setItems(R.array.report_issue, new ReportIssueItemListener(ReportIssueListener.this));
		// add a cancel button
		builder.setNegativeButton("Cancel", new DismissDialogListener(ReportIssueListener.this));
		// Create the AlertDialog
		AlertDialog dialog = builder.create();
		// The dialog is built on each click but shown only when the network is available, so a
		// click while offline does nothing visible.
		if (AppUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
			dialog.show();
		}
	}
}
