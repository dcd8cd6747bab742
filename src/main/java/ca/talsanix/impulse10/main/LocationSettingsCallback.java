package ca.talsanix.impulse10.main;

import android.content.Intent;

import ca.talsanix.impulse10.cluster.ActionCallback;

class LocationSettingsCallback implements ActionCallback {
    final MainFrameActivity v;

    LocationSettingsCallback(MainFrameActivity paramMainFrameActivity) {
        this.v = paramMainFrameActivity;
    }

    /**
     * Opens system location settings and finishes, so returning does not resume this activity.
     */
    public void onAction() {
        Intent localIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.v.startActivity(localIntent);
        this.v.finish();
    }
}
