/*
 * Selects the fixed amount 50 on the redemption fragment, but only when hasEnoughBalance(50)
 * allows it; otherwise the click does nothing.
 */
package ca.talsanix.impulse10.reward;

import android.view.View;

class RewardAmountClickListener implements View.OnClickListener {
    final RewardRedemptionFragment fragment;

    RewardAmountClickListener(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.hasEnoughBalance(50)) {
            this.fragment.selectAmount(50);
        }
    }
}
