/*
 * Marks the TIMHORTONS card as selected on the fragment when its button is tapped; choosing a card
 * needs no balance check.
 */
package ca.talsanix.impulse10.reward;

import android.view.View;

class TimHortonsClickListener implements  View.OnClickListener {
        final RewardRedemptionFragment fragment;

    TimHortonsClickListener(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectCard(RewardBrand.TIMHORTONS);
    }
}
