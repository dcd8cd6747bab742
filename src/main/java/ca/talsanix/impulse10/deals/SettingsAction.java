/*
 * Confirm-dialog callback for a failed featured-deals request; it opens the main system settings
 * screen from that handler's fragment.
 */
package ca.talsanix.impulse10.deals;

import android.content.Intent;
import android.provider.Settings;

import ca.talsanix.impulse10.cluster.ActionCallback;

class SettingsAction implements ActionCallback {
    final FeaturedDealsHandler featuredHandler;

    SettingsAction(FeaturedDealsHandler featuredHandler) {
        this.featuredHandler = featuredHandler;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        featuredHandler.fragment.startActivity(intent);
    }
}
