/*
 * Marks the STARBUCKS card as selected on the fragment when its button is tapped; choosing a card
 * needs no balance check.
 */
package ca.talsanix.impulse10.reward;

import android.view.View;

class StarbucksClickListener implements View.OnClickListener {
        final RewardRedemptionFragment fragment;

    StarbucksClickListener(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectCard(RewardBrand.STARBUCKS);
    }
}
