package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.view.View;

import ca.talsanix.impulse10.R;

class HelpPagesSkipListener implements View.OnClickListener {
    final HelpPagesActivity v;

    HelpPagesSkipListener(HelpPagesActivity paramHelpPagesActivity) {
        this.v = paramHelpPagesActivity;
    }

    /**
     * Goes to StartActivity and finishes, so Back does not return to the help pages.
     */
    public void onClick(View paramView) {
        Intent localIntent = new Intent(this.v, StartActivity.class);
        this.v.startActivity(localIntent);
        this.v.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.v.finish();
    }
}
