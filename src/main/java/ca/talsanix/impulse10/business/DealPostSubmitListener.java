/*
 * Sends a tap on the submit button to the activity's submitDeal, which does the checking and
 * posting.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

class DealPostSubmitListener implements View.OnClickListener {
    final DealPostActivity activity;

    DealPostSubmitListener(DealPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitDeal();
    }
}
