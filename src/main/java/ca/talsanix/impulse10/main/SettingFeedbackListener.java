package ca.talsanix.impulse10.main;

import android.view.View;

class SettingFeedbackListener implements View.OnClickListener {
    final SettingFragment v;

    SettingFeedbackListener(SettingFragment paramSettingFragment) {
        this.v = paramSettingFragment;
    }

    /**
     * Delegates to sendFeedback, which handles a device with no mail app.
     */
    public void onClick(View paramView) {
        this.v.sendFeedback();
    }
}
