/*
 * Click listener that opens DealPostActivity from the business home screen with fade animations.
 * It makes the same call as OpenDealPostCallback, but from a view click.
 */
package ca.talsanix.impulse10.business;

import android.content.Intent;
import android.view.View;

import ca.talsanix.impulse10.R;

class OpenDealPostListener implements View.OnClickListener {
    final BizHomeActivity activity;

    OpenDealPostListener(BizHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, DealPostActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
