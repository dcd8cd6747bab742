// Stand-in for the Facebook Android SDK (sign-in, Graph, share, app events; not rebuilt): only the members this app calls.
// Sign-in succeeds only for an account that a test or the start has put here with setAccount.
package com.facebook;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookSdk {
    private static boolean initialized;
    static JSONObject account;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sdkInitialize(Context context) {
        // Only sets the flag and ignores the context, unlike the SDK, which reads the app ID from
        // the manifest.
        initialized = true;
    }

    public static void setAccount(String id, String name, String email) {
        try {
            account = id == null ? null : new JSONObject().put("id", id).put("name", name).put("email", email);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Forgets the account, the signed-in token and profile, and every tracker, telling no one. */
    public static void reset() {
        account = null;
        AccessToken.trackers.clear();
        Profile.trackers.clear();
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** Signs the stand-in account in, or returns null when there is none. */
    public static AccessToken signIn() {
        if (account == null) return null;
        AccessToken.setCurrentAccessToken(new AccessToken(account.optString("id")));
        Profile.setCurrentProfile(new Profile(account.optString("name")));
        return AccessToken.getCurrentAccessToken();
    }
}
