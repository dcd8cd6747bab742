/*
 * Gives each install a stable random UUID, read from preferences or created and stored on first
 * use.
 */
package ca.talsanix.impulse10.cluster;

import android.content.Context;
import android.content.SharedPreferences;

import ca.talsanix.impulse10.R;

import java.util.UUID;

/**
 * The id this install registers with. It is made once and kept under user_pref/device_id, which
 * is how a later start knows it is not the first run.
 */
public class DeviceIdentifier {
    private final UUID id;

    public DeviceIdentifier(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        String stored = prefs.getString("device_id", null);
        // No stored value means the first run. A fresh random UUID is stored with commit, which
        // writes before returning, so later constructions read the same id.
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", stored).commit();
        }
        id = UUID.fromString(stored);
    }

    public UUID getId() {
        return id;
    }
}
