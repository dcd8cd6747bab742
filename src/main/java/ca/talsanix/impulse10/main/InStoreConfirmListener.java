/*
 * Callback run when the user confirms being in store despite the distance warning; it asks the
 * coupon details activity to check location settings.
 */
package ca.talsanix.impulse10.main;

import ca.talsanix.impulse10.cluster.ActionCallback;

class InStoreConfirmListener implements ActionCallback {
	final RedeemClickListener owner;

	InStoreConfirmListener(RedeemClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void onAction() {
		this.owner.activity.checkLocationSettings();
	}
}
