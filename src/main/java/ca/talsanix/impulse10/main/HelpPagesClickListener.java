/*
 * Opens BizHelpPagesActivity from StartActivity on a click, with a fade in and fade out.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.business.BizHelpPagesActivity;

class HelpPagesClickListener implements View.OnClickListener {

    final StartActivity activity;

    HelpPagesClickListener(StartActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BizHelpPagesActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to replace the default
        // animation of that transition.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
