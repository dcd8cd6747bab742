/*
 * Fans out each map camera change to every registered listener, in the order they were added, so
 * several parts can follow the camera through the one listener a GoogleMap holds.
 */
package ca.talsanix.impulse10.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;
import java.util.List;

public class CameraChangeDispatcher implements GoogleMap.OnCameraChangeListener {
    /**
     * A listener added twice is called twice, because duplicates are kept.
     */
    List<GoogleMap.OnCameraChangeListener> listeners = new ArrayList<GoogleMap.OnCameraChangeListener>();

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        for (GoogleMap.OnCameraChangeListener l : listeners)
            l.onCameraChange(cameraPosition);
    }

    public void addListener(GoogleMap.OnCameraChangeListener l) {
        listeners.add(l);
    }
}
