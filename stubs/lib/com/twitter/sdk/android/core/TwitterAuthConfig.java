// Stand-in for Fabric with Crashlytics and Twitter Kit (crash reports, tweet composer; not rebuilt).
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
