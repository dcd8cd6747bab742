/*
 * Selects the amount 10 on the fragment when the balance covers it; otherwise hasEnoughBalance
 * shows its own dialog and nothing changes.
 */
package ca.talsanix.impulse10.reward;

import android.view.View;

class Amount10ClickListener implements View.OnClickListener {
        final RewardRedemptionFragment fragment;

    Amount10ClickListener(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hasEnoughBalance(10)) {
            fragment.selectAmount(10);
        }
    }
}
