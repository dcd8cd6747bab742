package ca.talsanix.impulse10.reward;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final RewardRedemptionFragment gridActivity;

    ReloadClickListener(RewardRedemptionFragment gridActivity) {
        this.gridActivity = gridActivity;
    }

    @Override
    public void onClick(View v) {
        gridActivity.showMailDialog();
    }
}
