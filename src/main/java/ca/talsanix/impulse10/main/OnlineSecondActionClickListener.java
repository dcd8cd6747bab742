/*
 * Starts a Twitter share from the coupon details screen when clicked, but only while the network
 * is available. Offline clicks are silently ignored.
 */
package ca.talsanix.impulse10.main;

import android.view.View;

import ca.talsanix.impulse10.cluster.AppUtils;

class OnlineSecondActionClickListener implements View.OnClickListener {
    final CouponDetailsActivity activity;

    OnlineSecondActionClickListener(CouponDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(activity)) {
            activity.shareOnTwitter();
        }
    }
}
