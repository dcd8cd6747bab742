// Stand-in for Fabric with Crashlytics and Twitter Kit (crash reports, tweet composer; not rebuilt).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
