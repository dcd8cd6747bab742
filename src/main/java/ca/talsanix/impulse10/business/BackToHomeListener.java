/*
 * Leaves the help pages for the home screen with a fade.
 */
package ca.talsanix.impulse10.business;

import android.content.Intent;
import android.view.View;

import ca.talsanix.impulse10.R;

class BackToHomeListener implements View.OnClickListener {

    final BizHelpPagesActivity activity;
    BackToHomeListener (BizHelpPagesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent toHome = new Intent(activity, BizHomeActivity.class);
        activity.startActivity(toHome);
        // Must come after startActivity to apply to that transition; finish then takes the help
        // activity off the back stack, so Back doesn't return to it.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity.finish();
    }
}
