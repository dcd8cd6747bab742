/*
 * Opens the store listing for the app when the action fires. It reads the store URI from string
 * resources and starts it through the activity held by the RateUsRunnable it was built with.
 */
package ca.talsanix.impulse10.reward;

import android.content.Intent;
import android.net.Uri;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.ActionCallback;

class RateUsCallback implements ActionCallback {
    final RateUsRunnable runnable;

    RateUsCallback(RateUsRunnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Opens the app's store page to rate it.
     */
    @Override
    public void onAction() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI comes from resources, not code, so changing the target needs no code change
        // here.
        intent.setData(Uri.parse(runnable.activity.getString(R.string.market_uri)));
        runnable.activity.startActivity(intent);
    }
}
