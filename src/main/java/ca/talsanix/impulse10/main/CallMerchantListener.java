/*
 * Asks the user to confirm a call to the merchant shown on the coupon details screen, and hands
 * the dialing to DialCallListener once they choose CALL.
 */
package ca.talsanix.impulse10.main;

import android.telephony.PhoneNumberUtils;
import android.view.View;

import ca.talsanix.impulse10.cluster.AppUtils;

class CallMerchantListener implements View.OnClickListener {
	final CouponDetailsActivity activity;

	CallMerchantListener(CouponDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only a number that PhoneNumberUtils accepts as a global number opens the dialog;
		// anything else shows a short message.
		if (PhoneNumberUtils.isGlobalPhoneNumber(this.activity.phoneNumber)) {
			AppUtils.showConfirmDialog(this.activity, "Call Merchant?", "You are going to call " + this.activity.merchantNameText.getText() + "(" + this.activity.phoneNumber +
					")", "CALL", new DialCallListener(CallMerchantListener.this));
		} else {
			AppUtils.showMessage(this.activity, "Not a valid number.");
		}
	}
}
