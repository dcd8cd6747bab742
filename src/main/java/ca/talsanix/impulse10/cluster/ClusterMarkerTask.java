package ca.talsanix.impulse10.cluster;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

/**
 * One job for MarkerHandler. It shows one cluster, either as a single cluster marker or as one
 * marker per item, and adds every marker it shows to the shared set.
 */
class ClusterMarkerTask {
	private final Cluster cluster;
	final ClusterRendererBase renderer;
	private final Set<ClusterMarker> markers;
	private final LatLng originLat;
	public ClusterMarkerTask(ClusterRendererBase renderer, Cluster cluster,
			Set markersAdded, LatLng from) {
		this.renderer=renderer;
		this.cluster=cluster;
		this.markers=markersAdded;
		this.originLat=from;
		
	}
/**
 * Puts a marker for the cluster, or one for each of its items, on the map.
 * @param handler queue that runs the marker animations
 */
	void render(MarkerHandler handler) {
		// An item that already has a marker in itemMarkers keeps it, so rendering the same item
		// again adds no second marker.
		if (!renderer.shouldRenderAsCluster(cluster)) {
			for (ClusterItem item : (Collection<ClusterItem>) cluster.getItems()) {
				Marker marker = renderer.itemMarkers.getMarker(item); //marker already shown for this item, else null
				ClusterMarker mark;
				if (marker == null) {
					MarkerOptions markerOptions = new MarkerOptions();
					if (originLat != null) {
						markerOptions.position(originLat);  //start at the animation origin
					} else {
						markerOptions.position(item.getPosition());   //set original coordinates
					}
					renderer.onBeforeClusterItemRendered(item, markerOptions);
					marker = renderer.clusterManager.getMarkerCollection().addMarker(markerOptions);
					mark = new ClusterMarker(marker);
					renderer.itemMarkers.put(item, marker);
					// Only newly created markers are animated; a reused marker stays where it is.
					if (originLat != null) {
						handler.animate(mark, originLat, item.getPosition()); //prepare animation task to be executed in handler
					}
				} else {
					mark = new ClusterMarker(marker);
				}
				renderer.onClusterItemRendered(item, marker);
				markers.add(mark);  //add to markersadded
			}
			return;
		}

		// With no origin the marker is placed straight at the cluster position and not animated.
		MarkerOptions markerOptions = new MarkerOptions().position(originLat != null ? originLat : cluster.getPosition());
		renderer.onBeforeClusterRendered(cluster, markerOptions);
		Marker marker = renderer.clusterManager.getClusterMarkerCollection().addMarker(markerOptions);
		renderer.markerToCluster.put(marker, cluster);
		renderer.clusterToMarker.put(cluster, marker);
		ClusterMarker mark = new ClusterMarker(marker);
		if (originLat != null) {
			handler.animate(mark, originLat, cluster.getPosition());
		}
		renderer.onClusterRendered(cluster, marker);
		markers.add(mark);
	}
}
