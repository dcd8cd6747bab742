package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ca.talsanix.impulse10.R;

class SettingPolicyListener implements View.OnClickListener {
    final SettingFragment v;

    SettingPolicyListener(SettingFragment owner) {
        this.v = owner;
    }

    /**
     * Opens the privacy policy.
     */
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(this.v.getString(R.string.policy_url)));
        this.v.startActivity(intent);
    }
}
