/*
 * Leaves the reward screen for the main frame with the "tab" extra set to "3", using the fade
 * animations. It finishes the reward activity so that back does not return to it.
 */
package ca.talsanix.impulse10.reward;

import android.content.Intent;
import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.main.MainFrameActivity;

class RedeemClickListener implements View.OnClickListener {
    final RewardPresentationActivity activity;

    RedeemClickListener(RewardPresentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainFrameActivity.class);
        intent.putExtra("tab", "3");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity.finish();
    }
}
