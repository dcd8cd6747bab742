/*
 * Runs after the user confirms the switch to business mode from the settings menu. It opens
 * BizHomeActivity from the settings fragment with a fade transition and does not finish the
 * current activity.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.business.BizHomeActivity;
import ca.talsanix.impulse10.cluster.ActionCallback;

class SettingBusinessCallback implements ActionCallback {
    final SettingFragment fragment;

    SettingBusinessCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    public void onAction() {
        Intent intent = new Intent(this.fragment.getActivity(), BizHomeActivity.class);
        fragment.startActivity(intent);
        this.fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
