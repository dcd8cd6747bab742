// Stand-in for Fabric with Crashlytics and Twitter Kit (crash reports, tweet composer; not rebuilt).
package io.fabric.sdk.android;

public abstract class Kit {
}
