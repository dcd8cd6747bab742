package ca.talsanix.impulse10.map;

import android.os.AsyncTask;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * After each camera change, reloads the deals inside the visible bounds, one request at a time.
 */
class CameraChangeListener implements com.google.android.gms.maps.h {

    final DealMapFragment fragment;

    CameraChangeListener(final DealMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(CameraPosition cameraPosition) {
        LatLngBounds bounds = this.fragment.getMap().c().a().e;

        double topRightLat = bounds.b.a;
        double topRightLng = bounds.b.b;
        double bottomLeftLat = bounds.a.a;
        double bottomLeftLng = bounds.a.b;
        // Changes that arrive while a request is running are dropped. The markers then reflect the
        // bounds from when that request started.
        if (fragment.boundsTask == null || AsyncTask.Status.FINISHED == fragment.boundsTask.getStatus()) {
            // Argument order is bottom-left lng, top-right lng, top-right lat, bottom-left lat.
            fragment.boundsTask = new DealsOnMapTask(this.fragment,
                    bottomLeftLng, topRightLng, topRightLat, bottomLeftLat,
                    Integer.toString(AppState.getState()),
                    fragment.getString(R.string.web_key), fragment.getString(R.string.web_root));

            if (AppUtils.isOnline(fragment.getActivity())) {
                fragment.boundsTask.execute();
            }
        }
    }
}
