/*
 * Selects the amount 25 on the fragment when the balance covers it; otherwise hasEnoughBalance
 * shows its own dialog and nothing changes.
 */
package ca.talsanix.impulse10.reward;

import android.view.View;

class Amount25ClickListener implements View.OnClickListener {
        final RewardRedemptionFragment fragment;

    Amount25ClickListener(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hasEnoughBalance(25)) {
            fragment.selectAmount(25);
        }
    }
}
