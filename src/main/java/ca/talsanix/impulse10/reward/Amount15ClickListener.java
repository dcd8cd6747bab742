/*
 * Selects the amount 15 on the fragment when the balance covers it; otherwise hasEnoughBalance
 * shows its own dialog and nothing changes.
 */
package ca.talsanix.impulse10.reward;

import android.view.View;

class Amount15ClickListener implements View.OnClickListener {
        final RewardRedemptionFragment fragment;

    Amount15ClickListener(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hasEnoughBalance(15)) {
            fragment.selectAmount(15);
        }
    }
}
