package ca.talsanix.impulse10.main;

import android.view.View;

class HelpPagesBackListener implements View.OnClickListener {
    final HelpPagesActivity v;

    HelpPagesBackListener(HelpPagesActivity paramHelpPagesActivity) {
        this.v = paramHelpPagesActivity;
    }

    /**
     * Hands the back click to the activity's onDone.
     */
    public void onClick(View paramView) {
        this.v.onDone();
    }
}
