// Stand-in for the Facebook Android SDK (sign-in, Graph, share, app events; not rebuilt): only the members this app calls.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context) {
        Log.d("AppEvents", "activate " + context.getClass().getSimpleName());
    }

    public static void deactivateApp(Context context) {
        Log.d("AppEvents", "deactivate " + context.getClass().getSimpleName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        // Only logged here; the SDK queues the event for upload.
        Log.d("AppEvents", eventName);
    }
}
