/*
 * Forwards every click on its view to the coupon details screen's shareBySms, with no network
 * check before it.
 */
package ca.talsanix.impulse10.main;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final CouponDetailsActivity activity;

    ActionClickListener(CouponDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareBySms();
    }
}
