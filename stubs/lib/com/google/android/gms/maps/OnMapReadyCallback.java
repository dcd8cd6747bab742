// Stand-in for the Google Maps Android API (not served; a renderer): a plain replacement with only the members this app and android-maps-utils call.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
