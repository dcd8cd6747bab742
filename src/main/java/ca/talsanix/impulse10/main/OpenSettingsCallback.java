/*
 * When invoked, opens the system Settings screen and finishes CouponDetailsActivity, so leaving
 * Settings does not return to the coupon details.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.provider.Settings;

import ca.talsanix.impulse10.cluster.ActionCallback;

class OpenSettingsCallback implements ActionCallback {

    final CouponDetailsActivity activity;

    OpenSettingsCallback(CouponDetailsActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onAction() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_SETTINGS);
        activity.startActivity(i);
        activity.finish();
    }
}
