/*
 * Passes a back click on the help pages screen to the activity's onDone method.
 */
package ca.talsanix.impulse10.main;

import android.view.View;

class HelpPagesBackListener implements View.OnClickListener {
    final HelpPagesActivity activity;

    HelpPagesBackListener(HelpPagesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.onDone();
    }
}
