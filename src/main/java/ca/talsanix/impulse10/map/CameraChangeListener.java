/*
 * Reacts to each map camera move by reading the corners of the visible region and starting a
 * DealsOnMapTask with those bounds and the current AppState value. The task is kept in the
 * fragment's shared boundsTask field, so later camera changes can see whether it is still running.
 * The map must already exist, because getMap() is dereferenced straight away.
 */
package ca.talsanix.impulse10.map;

import android.os.AsyncTask;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {

    final DealMapFragment fragment;

    CameraChangeListener(final DealMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // getMap() returns null before onMapReady, but this listener is only registered in
        // setupClusterManager, which runs from onMapReady, so the map exists here.
        LatLngBounds bounds = this.fragment.getMap().getProjection().getVisibleRegion().latLngBounds;

        double topRightLat = bounds.northeast.latitude;
        double topRightLng = bounds.northeast.longitude;
        double bottomLeftLat = bounds.southwest.latitude;
        double bottomLeftLng = bounds.southwest.longitude;
        // Changes that arrive while a request is running are dropped. The markers then reflect the
        // bounds from when that request started. A task left unrun while offline is replaced.
        if (fragment.boundsTask == null || AsyncTask.Status.RUNNING != fragment.boundsTask.getStatus()) {
            // Arguments go in this order: west longitude, east longitude, north latitude, south
            // latitude.
            fragment.boundsTask = new DealsOnMapTask(this.fragment,
                    bottomLeftLng, topRightLng, topRightLat, bottomLeftLat,
                    Integer.toString(AppState.getState()),
                    fragment.getString(R.string.web_key), fragment.getString(R.string.web_root));

            // The network check comes after construction, so boundsTask is replaced even when
            // offline, and any earlier finished task is dropped.
            if (AppUtils.isNetworkAvailable(fragment.getActivity())) {
                fragment.boundsTask.execute();
            }
        }
    }
}
