/*
 * ActionCallback that opens DealPostActivity from the deal management list with fade animations.
 * The list activity is not finished and stays beneath.
 */
package ca.talsanix.impulse10.business;

import android.content.Intent;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.ActionCallback;

class OpenDealPostCallback implements ActionCallback {
    final DealManageListActivity activity;

    OpenDealPostCallback(DealManageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        Intent i = new Intent(activity, DealPostActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
