// Stand-in for Fabric with Crashlytics and Twitter Kit (crash reports, tweet composer; not rebuilt).
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

public class Twitter extends io.fabric.sdk.android.Kit {
    public Twitter(TwitterAuthConfig config) {
    }
}
