/*
 * Runs on the IntentService worker thread. It asks InstanceID for a push token under SENDER_ID
 * with the GCM scope, logs the token, and stores whether one came back as the sentTokenToServer
 * flag.
 */
package ca.talsanix.impulse10.services;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Registers this install for push messages and records in the default preferences that it is
 * done, so StartActivity does not start this again.
 */
public class RegistrationIntentService extends IntentService {
    static final String SENDER_ID = "impulse10";

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = InstanceID.getInstance(this).getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        Log.i("GCM", "Registration token: " + token);
        // A null token stores false, so the flag is true only after a token was actually obtained.
        // The synchronous commit runs on the worker thread, off the main thread.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sentTokenToServer", token != null).commit();
    }
}
