package ca.talsanix.impulse10.business;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ca.talsanix.impulse10.R;

class TermClickListener implements View.OnClickListener {
    final BizHomeActivity v;

    TermClickListener(BizHomeActivity owner) {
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
