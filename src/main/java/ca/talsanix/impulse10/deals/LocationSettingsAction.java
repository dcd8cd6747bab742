/*
 * Confirm-dialog callback that opens the system location source settings, started from the
 * fragment held by the listener that raised the dialog.
 */
package ca.talsanix.impulse10.deals;

import android.content.Intent;
import android.provider.Settings;

import ca.talsanix.impulse10.cluster.ActionCallback;

class LocationSettingsAction implements ActionCallback {
    final LocationButtonListener parentListener;

    LocationSettingsAction(LocationButtonListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        parentListener.fragment.startActivity(intent);
    }
}
