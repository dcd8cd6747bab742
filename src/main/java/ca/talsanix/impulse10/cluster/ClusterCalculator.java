/*
 * Rebuilds the map's cluster markers on a worker thread. run compares the requested clusters with
 * the renderer's last ones, queues one ClusterMarkerTask per cluster on a MarkerHandler, and waits
 * for them to be drawn. It then queues removal of every old marker the new set does not contain
 * and waits again. setCallback, setMap and setZoom must be called before run, because run uses the
 * callback and map without null checks. The renderer's markers, lastClusters and lastZoom are
 * replaced only after both waits.
 */
package ca.talsanix.impulse10.cluster;

import android.annotation.SuppressLint;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.projection.SphericalMercatorProjection;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ClusterCalculator implements Runnable {
	final Set clusters;
	
	private Runnable callback;
	
	final  ClusterRendererBase renderer;
	
	private float zoom;
	
	private SphericalMercatorProjection projection;
	
	private Projection map;
	
	ClusterCalculator(ClusterRendererBase renderer, Set clusters) {
		this.renderer = renderer;
		this.clusters = clusters;
	}
	
	public void setCallback(Runnable callback) {
		this.callback = callback;
	}
	
	public void setMap(Projection map) {
		this.map = map;
	}
	
	public void setZoom(float zoom) {
		this.zoom = zoom;
		// The world width is 256 pixels times 2^z, where z is the smaller of the new zoom and the
		// renderer's last zoom; zoom 3 after a last zoom of 5 gives 256 * 8 = 2048.
		this.projection = new SphericalMercatorProjection(256.0D * Math.pow(2.0D,Math.min(zoom, this.renderer.lastZoom)));
	}
	
	@Override
	@SuppressLint("NewApi")
	public void run() {
		// When the cluster set is unchanged, all marker work is skipped, but the callback still
		// runs so the caller learns this pass is over.
		if (clusters.equals(this.renderer.lastClusters)) {
			callback.run();
			return;
		}

		final MarkerHandler handler = new MarkerHandler(renderer);
		final Set markers = renderer.markers;
		LatLngBounds visibleBoundsLatLng = map.getVisibleRegion().latLngBounds;
		// A concurrent set, because the tasks fill it on the main looper while this thread reads
		// it after waiting.
		final Set newClusters = Collections.newSetFromMap(new ConcurrentHashMap());
		Iterator ite= clusters.iterator();
		
		// one marker task per cluster, on-screen clusters first
		while (ite.hasNext()) { 
			Cluster cluster = (Cluster) ite.next();
			boolean onScreen = visibleBoundsLatLng.contains(cluster.getPosition());
			handler.addClusterTask(onScreen, new ClusterMarkerTask(renderer, cluster, newClusters, null));
		}
		
		/**
		 * wait until the new markers are on the map before removing the old ones
		 */
		handler.waitUntilIdle();
		
		// ClusterMarker equality follows the wrapped Marker, so markers reused by the new set are
		// kept; with old {A, B} and new {B, C}, only A is queued for removal.
		markers.removeAll(newClusters);
		for (Iterator iterator = markers.iterator(); iterator.hasNext();){
			ClusterMarker marker = (ClusterMarker) iterator.next();
			boolean onScreen = visibleBoundsLatLng.contains(marker.position);
			handler.removeMarker(onScreen, marker.marker);
		}

		// The shared state is swapped only after the old markers are off the map.
		handler.waitUntilIdle();
		renderer.markers = newClusters;
		renderer.lastClusters = this.clusters;
		renderer.lastZoom = zoom;
		
		callback.run();
		
	}
}
