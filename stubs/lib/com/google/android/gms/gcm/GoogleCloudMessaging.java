// Stand-in for Google Cloud Messaging (GCM push token; Google Play services, not served).
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
