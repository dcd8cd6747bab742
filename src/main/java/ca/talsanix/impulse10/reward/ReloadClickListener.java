/*
 * Reopens the fragment's mail dialog on every click, the same action the retry listener performs.
 */
package ca.talsanix.impulse10.reward;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final RewardRedemptionFragment fragment;

    ReloadClickListener(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showMailDialog();
    }
}
