/*
 * Passes a click on the feedback icon to the settings fragment's sendFeedback method.
 */
package ca.talsanix.impulse10.main;

import android.view.View;

class SettingFeedbackListener implements View.OnClickListener {
    final SettingFragment fragment;

    SettingFeedbackListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.sendFeedback();
    }
}
