// Stand-in for Google Play services (not served): a plain replacement with only the members this app calls.
// Connecting always succeeds: onConnected runs on the main thread after connect().
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    public final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private boolean connected;

    GoogleApiClient(Context context) {
        this.context = context;
    }

    public void connect() {
        if (connected) return;
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!connected) return;
                for (ConnectionCallbacks c : callbacks) c.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks.add(callbacks);
            return this;
        }

        /**
         * The listener is dropped, so a failure is never reported; the library calls it when
         * connecting fails.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * Any API is accepted, and nothing is set up for it.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
