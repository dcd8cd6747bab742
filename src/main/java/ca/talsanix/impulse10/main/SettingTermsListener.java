package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ca.talsanix.impulse10.R;

class SettingTermsListener implements View.OnClickListener {
    final SettingFragment v;

    SettingTermsListener(SettingFragment owner) {
        this.v = owner;
    }

    /**
     * Opens the terms of use.
     */
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(this.v.getString(R.string.terms_url)));
        this.v.startActivity(intent);
    }
}
