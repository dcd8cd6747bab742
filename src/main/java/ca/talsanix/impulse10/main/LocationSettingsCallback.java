/*
 * Opens the system location source settings screen and finishes the main frame activity, so
 * leaving the settings does not return to it.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.provider.Settings;

import ca.talsanix.impulse10.cluster.ActionCallback;

class LocationSettingsCallback implements ActionCallback {
    final MainFrameActivity activity;

    LocationSettingsCallback(MainFrameActivity activity) {
        this.activity = activity;
    }

    public void onAction() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
