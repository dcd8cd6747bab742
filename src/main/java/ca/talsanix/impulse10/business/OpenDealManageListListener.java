/*
 * Click listener on the business home screen that opens DealManageListActivity with fade-in and
 * fade-out animations. The home activity is not finished, so it stays beneath.
 */
package ca.talsanix.impulse10.business;

import android.content.Intent;
import android.view.View;

import ca.talsanix.impulse10.R;

class OpenDealManageListListener implements View.OnClickListener {
    final BizHomeActivity activity;

    OpenDealManageListListener(BizHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, DealManageListActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
