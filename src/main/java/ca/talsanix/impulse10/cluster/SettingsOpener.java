/*
 * ActionCallback that opens the system location source settings screen from the given
 * BaseLocationActivity, used as the confirm action of its location warning dialog.
 */
package ca.talsanix.impulse10.cluster;

import android.content.Intent;
import android.provider.Settings;

/**
 * Open the geolocation service settings
 */
class SettingsOpener implements ActionCallback {

    final BaseLocationActivity activity;

    SettingsOpener(BaseLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
}
