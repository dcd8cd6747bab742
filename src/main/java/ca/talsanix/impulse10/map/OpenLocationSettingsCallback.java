/*
 * Dialog callback that opens the system location source settings screen. It starts the screen
 * through the fragment held by its parent LocationButtonClickListener, which passes this callback
 * to the confirm dialog.
 */
package ca.talsanix.impulse10.map;

import android.content.Intent;
import android.provider.Settings;

import ca.talsanix.impulse10.cluster.ActionCallback;

class OpenLocationSettingsCallback implements ActionCallback {

    final LocationButtonClickListener parentListener;

    OpenLocationSettingsCallback(final LocationButtonClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onAction() {
        Intent locationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        parentListener.fragment.startActivity(locationSettings);
    }
}
