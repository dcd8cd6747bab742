// Stand-in for Fabric with Crashlytics and Twitter Kit (crash reports, tweet composer; not rebuilt).
package com.crashlytics.android;

public class Crashlytics extends io.fabric.sdk.android.Kit {
}
