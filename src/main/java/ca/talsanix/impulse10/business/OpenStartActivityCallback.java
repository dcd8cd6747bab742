/*
 * ActionCallback that opens StartActivity from the business home screen with fade-in and fade-out
 * animations. The home activity is not finished, so it stays on the back stack.
 */
package ca.talsanix.impulse10.business;

import android.content.Intent;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.main.StartActivity;
import ca.talsanix.impulse10.cluster.ActionCallback;

class OpenStartActivityCallback implements ActionCallback {
    final BizHomeActivity activity;

    OpenStartActivityCallback(BizHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        Intent i = new Intent(activity, StartActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
