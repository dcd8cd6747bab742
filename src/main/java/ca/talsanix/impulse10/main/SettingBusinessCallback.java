package ca.talsanix.impulse10.main;

import android.content.Intent;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.business.BizHomeActivity;
import ca.talsanix.impulse10.cluster.ActionCallback;

class SettingBusinessCallback implements ActionCallback {
    final SettingFragment v;

    SettingBusinessCallback(SettingFragment paramSettingFragment) {
        this.v = paramSettingFragment;
    }

    /**
     * Runs after GO in the confirm dialog; the current activity is not finished, so Back returns
     * here.
     */
    public void onAction() {
        Intent intent = new Intent(this.v.getActivity(), BizHomeActivity.class);
        v.startActivity(intent);
        this.v.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
