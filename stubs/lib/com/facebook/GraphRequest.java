// Stand-in for the Facebook Android SDK (sign-in, Graph, share, app events; not rebuilt): only the members this app calls.
// The /me request answers, when it runs, the signed-in stand-in account's fields, or null with no account.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /**
     * Parameters are ignored here, so /me answers every stored field, unlike the SDK, which
     * returns only the requested fields.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                JSONObject me = token != null && FacebookSdk.account != null
                        && token.getUserId().equals(FacebookSdk.account.optString("id")) ? FacebookSdk.account : null;
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
