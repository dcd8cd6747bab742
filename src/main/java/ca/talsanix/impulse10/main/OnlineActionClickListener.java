/*
 * Starts a Facebook share from the coupon details screen when clicked, but only while the network
 * is available. Offline clicks are silently ignored.
 */
package ca.talsanix.impulse10.main;

import android.view.View;

import ca.talsanix.impulse10.cluster.AppUtils;

class OnlineActionClickListener implements View.OnClickListener {
    final CouponDetailsActivity activity;

    OnlineActionClickListener(CouponDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(activity)) {
            activity.shareOnFacebook();
        }
    }
}
