/*
 * Keeps item-to-marker and marker-to-item maps in step: put writes both, and lookups can go either
 * way.
 */
package ca.talsanix.impulse10.cluster;

import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;

// Bidirectional Map
class TwoWayMap<T> {
	private Map<T, Marker> forward = new HashMap<T, Marker>();

	private Map<Marker, T> backward = new HashMap<Marker, T>();

	public Marker getMarker(T clusterItem) {
		return forward.get(clusterItem);
	}

	public T getItem(Marker marker) {
		return backward.get(marker);
	}

	public void put(T item, Marker marker) {
		forward.put(item, marker);
		backward.put(marker, item);
	}

	public void remove(Marker marker) {
		// The item must be read before the backward entry is removed, or the forward entry could
		// not be found.
		T item = backward.get(marker);
		backward.remove(marker);
		forward.remove(item);
	}
}
