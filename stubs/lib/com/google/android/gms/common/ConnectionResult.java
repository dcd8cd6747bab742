// Stand-in for Google Play services (not served): a plain replacement with only the members this app calls.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
