package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ca.talsanix.impulse10.R;

class SettingRateListener implements View.OnClickListener {
    final SettingFragment v;

    SettingRateListener(SettingFragment owner) {
        this.v = owner;
    }

    /**
     * Opens the app's store page to rate it.
     */
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(this.v.getString(R.string.market_uri)));
        this.v.startActivity(intent);
    }
}
