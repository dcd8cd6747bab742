package ca.talsanix.impulse10.reward;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final RewardRedemptionFragment gridActivity;

    RetryClickListener(RewardRedemptionFragment gridActivity) {
        this.gridActivity = gridActivity;
    }

    @Override
    public void onClick(View v) {
        gridActivity.showMailDialog();
    }
}
