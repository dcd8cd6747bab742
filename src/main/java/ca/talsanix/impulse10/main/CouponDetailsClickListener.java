package ca.talsanix.impulse10.main;

import android.view.View;

class CouponDetailsClickListener implements View.OnClickListener {
    final CouponDetailsActivity v;

    CouponDetailsClickListener(CouponDetailsActivity paramCouponDetailsActivity) {
        this.v = paramCouponDetailsActivity;
    }

    /**
     * Any click opens the share dialog of the coupon details screen.
     */
    public void onClick(View paramView) {
        this.v.showShareDialog();
    }
}
