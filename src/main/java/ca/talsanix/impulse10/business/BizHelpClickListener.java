/*
 * Passes a tap on the view it is set on straight to the help activity's onDone, with no work of
 * its own.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

class BizHelpClickListener implements View.OnClickListener {
    final BizHelpPagesActivity activity;

    BizHelpClickListener(BizHelpPagesActivity activity) {
        this.activity = activity;
    }

    /**
     * A tap on the dot row moves to the next slide.
     */
    public void onClick(View view) {
        this.activity.onDone();
    }
}
