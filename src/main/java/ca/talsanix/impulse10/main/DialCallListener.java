/*
 * Confirmation callback that places the call, building a tel: URI from the activity's phone number
 * and launching it with ACTION_CALL.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.net.Uri;

import ca.talsanix.impulse10.cluster.ActionCallback;

class DialCallListener implements ActionCallback {
	final CallMerchantListener owner;

	DialCallListener(CallMerchantListener callMerchantListener) {
		this.owner = callMerchantListener;
	}

	@Override
	public void onAction() {
		// Trimming drops stray spaces, so " 5551234 " becomes "tel:5551234".
		final String phoneUri = "tel:" + owner.activity.phoneNumber.trim();
		Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(phoneUri));
		owner.activity.startActivity(i);
	}
}
