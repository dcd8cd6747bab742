package ca.talsanix.impulse10.main;

import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;

class CouponSaveClickListener implements View.OnClickListener {
    final CouponDetailsActivity v;

    CouponSaveClickListener(CouponDetailsActivity paramCouponDetailsActivity) {
        this.v = paramCouponDetailsActivity;
    }

    /**
     * Without deal JSON or a non-empty id nothing can be saved, so the button is hidden instead.
     */
    public void onClick(View paramView) {
        if ((this.v.dealJson != null) && (!AppUtils.isEmpty(this.v.dealId))) {
            if (this.v.isSavedOffline) {
                ca.talsanix.impulse10.cluster.Prefs.removeDeal(this.v.getApplicationContext(), this.v.dealId);
            } else {
                // Saving shows a confirmation and reports the save only when the network is
                // available; removal shows no message.
                ca.talsanix.impulse10.cluster.Prefs.saveDeal(this.v, this.v.dealId, this.v.dealJson.toString());
                ca.talsanix.impulse10.cluster.AppUtils.showMessage(this.v, "The coupon has been saved into your offline list.");
                if (ca.talsanix.impulse10.cluster.AppUtils.isNetworkAvailable(this.v.getApplicationContext()))
                    this.v.reportUserSavesDeal();
                // Only redeem type 2 downloads the coupon image.
                if (2 == this.v.redeemType)
                    this.v.downloadCouponImage();
            }
            // Flip after the save or remove so the icon below shows the new state.
            this.v.isSavedOffline = (!this.v.isSavedOffline);
            if (this.v.isSavedOffline)
                this.v.saveButton.setImageDrawable(this.v.getResources().getDrawable(R.drawable.coupon_saved_for_offline_btn));
            else
                this.v.saveButton.setImageDrawable(this.v.getResources().getDrawable(R.drawable.coupon_save_for_offline_btn));
        } else {
            this.v.saveButton.setVisibility(4);
        }
    }
}
