/*
 * Toggles whether the coupon shown by the details activity is kept in the offline saved list,
 * reading and writing the activity's fields directly. Saving stores the deal JSON under its id,
 * shows a message, and may report the save and fetch the coupon image. Removing drops the stored
 * entry. The save button image then follows the new flag.
 */
package ca.talsanix.impulse10.main;

import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

class CouponSaveClickListener implements View.OnClickListener {
    final CouponDetailsActivity activity;

    CouponSaveClickListener(CouponDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Without deal data or an id there is nothing to save, so the button is hidden instead.
        if ((this.activity.dealJson != null) && (!AppUtils.isEmpty(this.activity.dealId))) {
            if (this.activity.isSavedOffline) {
                Prefs.removeDeal(this.activity.getApplicationContext(), this.activity.dealId);
            } else {
                Prefs.saveDeal(this.activity, this.activity.dealId, this.activity.dealJson.toString());
                AppUtils.showMessage(this.activity, "The coupon has been saved into your offline list.");
                if (AppUtils.isNetworkAvailable(this.activity.getApplicationContext()))
                    this.activity.reportUserSavesDeal();
                // Only redeem type 2 fetches the coupon image. For other types only the JSON is
                // stored.
                if (2 == this.activity.redeemType)
                    this.activity.downloadCouponImage();
            }
            // The flag flips after the store call, so the branch above acted on the state from
            // before this click.
            this.activity.isSavedOffline = (!this.activity.isSavedOffline);
            if (this.activity.isSavedOffline)
                this.activity.saveButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.coupon_saved_for_offline_btn));
            else
                this.activity.saveButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.coupon_save_for_offline_btn));
        } else {
            this.activity.saveButton.setVisibility(View.INVISIBLE);
        }
    }
}
