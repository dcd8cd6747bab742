/*
 * Starts redemption from the coupon details screen, branching on the activity's redeemType and on
 * the distance to the store. Type 2 opens the photo viewer for the deal and also reports a soft
 * redemption when within 500 and online; every other type either shows the in-store warning or
 * reports a hard redemption.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.view.View;

import ca.talsanix.impulse10.cluster.AppUtils;

class RedeemClickListener implements View.OnClickListener {
	final CouponDetailsActivity activity;

	RedeemClickListener(CouponDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (2 == this.activity.redeemType) {
			Intent photoIntent = new Intent(this.activity, PhotoViewerActivity.class);
			photoIntent.putExtra("deal_id", this.activity.dealId);
			this.activity.startActivity(photoIntent);

			// The photo viewer opens in any case; the soft report needs both conditions, so a
			// distance of exactly 500 skips it.
			if (this.activity.distance < 500 && AppUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
				this.activity.reportRedeemSoft();
			}
		} else {
			// Only distances above 1000 warn; 800 or exactly 1000 go straight to reportRedeemHard
			// if the network is up.
			if (this.activity.distance > 1000) {
				AppUtils.showConfirmDialog(this.activity, "Are you in store?", "It seems like you are a little bit far away from the store or your location is disabled." +
						" \n - You have to be in store with your phone to redeem." +
						"\n - If you're sure that you're already in store please make sure your network and GPS is enabled to help us locate you.", "I AM IN STORE", new InStoreConfirmListener(RedeemClickListener.this));
			} else {
				if (AppUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
					this.activity.reportRedeemHard();
				}
			}
		}
	}
}
