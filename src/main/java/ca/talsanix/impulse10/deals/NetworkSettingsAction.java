/*
 * Confirm-dialog callback for a failed page request; it opens the main system settings screen from
 * that handler's fragment.
 */
package ca.talsanix.impulse10.deals;

import android.content.Intent;
import android.provider.Settings;

import ca.talsanix.impulse10.cluster.ActionCallback;

class NetworkSettingsAction implements ActionCallback {
    final DealsPageHandler pageHandler;

    NetworkSettingsAction(DealsPageHandler pageHandler) {
        this.pageHandler = pageHandler;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        pageHandler.fragment.startActivity(intent);
    }
}
