/*
 * Forwards a click on the coupon details screen to the activity's showShareDialog method and holds
 * no state of its own.
 */
package ca.talsanix.impulse10.main;

import android.view.View;

class CouponDetailsClickListener implements View.OnClickListener {
    final CouponDetailsActivity activity;

    CouponDetailsClickListener(CouponDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.showShareDialog();
    }
}
