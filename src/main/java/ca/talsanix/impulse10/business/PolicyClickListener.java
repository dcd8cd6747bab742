package ca.talsanix.impulse10.business;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ca.talsanix.impulse10.R;

class PolicyClickListener implements View.OnClickListener {
    final BizHomeActivity v;

    PolicyClickListener(BizHomeActivity owner) {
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
