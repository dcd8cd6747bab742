// Stand-in for Google Play services (not served): a plain replacement with only the members this app calls.
package com.google.android.gms.common.api;

public final class Api {
}
