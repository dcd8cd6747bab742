/*
 * Leaves the help pages for StartActivity with a fade transition. The help screen is finished, so
 * Back does not return to it.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.view.View;

import ca.talsanix.impulse10.R;

class HelpPagesSkipListener implements View.OnClickListener {
    final HelpPagesActivity activity;

    HelpPagesSkipListener(HelpPagesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, StartActivity.class);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.activity.finish();
    }
}
