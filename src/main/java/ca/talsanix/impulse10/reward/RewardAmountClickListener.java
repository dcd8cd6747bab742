package ca.talsanix.impulse10.reward;

import android.view.View;

class RewardAmountClickListener implements View.OnClickListener {
    final RewardRedemptionFragment gridActivity;

    RewardAmountClickListener(RewardRedemptionFragment gridActivity) {
        this.gridActivity = gridActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.gridActivity.hasEnoughBalance(50)) {
            this.gridActivity.selectAmount(50);
        }
    }
}
