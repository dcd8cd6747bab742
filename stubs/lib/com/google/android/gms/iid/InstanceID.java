// Stand-in for Google Cloud Messaging (GCM push token; Google Play services, not served).
// The token is made once per install and kept in the app's preferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class InstanceID {
    private final SharedPreferences store;

    private InstanceID(Context context) {
        store = context.getSharedPreferences("gcm_instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle options) {
        String key = authorizedEntity + "/" + scope;
        // The token is a local random UUID; the library gets it from the server.
        if (!store.contains(key)) store.edit().putString(key, UUID.randomUUID().toString()).commit();
        return store.getString(key, null);
    }
}
