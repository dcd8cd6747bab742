/*
 * Wraps a map marker and takes a copy of its position when built. Equality and hash follow the
 * wrapped marker alone, so two wrappers of one marker match in a set.
 */
package ca.talsanix.impulse10.cluster;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class ClusterMarker {
	final Marker marker;
	/**
	 * Position of the marker, kept apart from the marker itself.
	 */
	LatLng position;
	
	ClusterMarker(Marker marker) {
		this.marker = marker;
		position = marker.getPosition();
	}
	
	@Override
	public boolean equals(Object other) {
		if ((other instanceof ClusterMarker)) {
			return marker.equals(((ClusterMarker) other).marker);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return marker.hashCode();
	}
}
