/*
 * Reopens the fragment's mail dialog on every click, the same action the reload listener performs.
 */
package ca.talsanix.impulse10.reward;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final RewardRedemptionFragment fragment;

    RetryClickListener(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showMailDialog();
    }
}
