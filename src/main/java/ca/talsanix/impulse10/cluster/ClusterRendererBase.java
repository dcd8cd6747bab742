/*
 * Implements the map utility's ClusterRenderer with lookup tables between markers and what they
 * stand for. ClusterManager calls onClustersChanged, which only hands the set to the
 * ClusterHandler. The marker tables here serve getMarker, getClusterMarker and the click listeners
 * that onAdd installs on the manager's two marker collections. Subclasses style markers through
 * the empty before and after hooks.
 */
package ca.talsanix.impulse10.cluster;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.ClusterRenderer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Draws the clusters of a ClusterManager as markers. ClusterHandler computes each new cluster set
 * off the main thread; the shown markers, and which item or cluster each stands for, are kept here.
 */
public class ClusterRendererBase<T extends ClusterItem> implements ClusterRenderer<T> {
    final GoogleMap map;
    final ClusterManager<T> clusterManager;
    private final ClusterHandler handler = new ClusterHandler(this);

    /**
     * -1 lies outside any map zoom level, so the first zoom seen never equals it.
     */
    float lastZoom = -1;
    Set lastClusters;
    /**
     * Backed by a ConcurrentHashMap, so it can be changed and iterated from different threads
     * without ConcurrentModificationException.
     */
    Set markers = Collections.newSetFromMap(new ConcurrentHashMap());
    /**
     * Maps each item to its marker and back; it serves getMarker and item clicks.
     */
    final TwoWayMap<T> itemMarkers = new TwoWayMap<T>();
    /**
     * These two maps hold the same pairs in both directions. Cluster clicks read markerToCluster
     * and getClusterMarker reads clusterToMarker, so both must be updated together.
     */
    final Map<Marker, Cluster<T>> markerToCluster = new HashMap<Marker, Cluster<T>>();
    final Map<Cluster<T>, Marker> clusterToMarker = new HashMap<Cluster<T>, Marker>();

    private ClusterManager.OnClusterClickListener<T> clusterClickListener;
    private ClusterManager.OnClusterItemClickListener<T> itemClickListener;

    public ClusterRendererBase(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
        this.clusterManager = clusterManager;
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        // A cluster of one item is drawn as that item's own marker, not as a cluster.
        return cluster.getSize() > 1;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T item, Marker marker) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    protected void onClusterRendered(Cluster<T> cluster, Marker marker) {
    }

    public Marker getMarker(T item) {
        return itemMarkers.getMarker(item);
    }

    public Marker getClusterMarker(Cluster<T> cluster) {
        return clusterToMarker.get(cluster);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        // No marker changes here; the work is queued with the handler.
        handler.requestClusters(clusters);
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    /**
     * Info-window clicks are ignored because the listener is dropped.
     */
    @Override
    public void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<T> listener) {
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<T> listener) {
    }

    @Override
    public void onAdd() {
        clusterManager.getMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the click. With no listener it returns false, so the map
                // does its default handling, such as showing the info window.
                return itemClickListener != null && itemClickListener.onClusterItemClick(itemMarkers.getItem(marker));
            }
        });
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                return clusterClickListener != null && clusterClickListener.onClusterClick(markerToCluster.get(marker));
            }
        });
    }

    @Override
    public void onRemove() {
        // Clears the listeners onAdd set, so the marker collections stop calling into this
        // renderer.
        clusterManager.getMarkerCollection().setOnMarkerClickListener(null);
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(null);
    }
}
