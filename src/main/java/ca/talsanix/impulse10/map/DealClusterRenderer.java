/*
 * Chooses marker images for single deals and for groups of deals, swapping in a focus variant for
 * whatever matches the selected id. Single items get a plain pin, and groups of two or more get a
 * pin picked by group size. The selection is a string: one deal id for a single marker, or the
 * group's ids joined by commas in item order, built the same way as in
 * DealMapFragment.onClusterClick so that the two can match. updateClusterIcon changes an existing
 * cluster marker directly without waiting for a new render.
 */
package ca.talsanix.impulse10.map;

import android.content.Context;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.ClusterRendererBase;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

public class DealClusterRenderer extends ClusterRendererBase<DealClusterItem> {

    /**
     * Empty means nothing is selected; both render hooks test isEmpty before comparing.
     */
    private String selectedDealId = "";

    public DealClusterRenderer(final Context context, GoogleMap
            map, ClusterManager<DealClusterItem> clusterManager) {
        super(context, map, clusterManager);
    }

    /**
     * Only stores the id; markers already drawn keep their icons until they are rendered again or
     * changed directly.
     */
    public void setSelectedDealId(final String selectedDealId) {
        this.selectedDealId = selectedDealId;
    }

    @Override
    protected void onBeforeClusterItemRendered(DealClusterItem item, MarkerOptions markerOptions) {
        BitmapDescriptor markerDescriptor;
        // The match ignores case, so ids differing only in letter case count as selected.
        if(!AppUtils.isEmpty(selectedDealId) && selectedDealId.equalsIgnoreCase(item.dealId)) {
            markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_2x_focus);
        }else{
            markerDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_2x);
        }
       markerOptions.icon(markerDescriptor);

    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<DealClusterItem> cluster) {
        // A group of one is drawn as an individual deal marker, so size two is the smallest group
        // that gets a cluster image.
        return cluster.getSize() > 1;
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<DealClusterItem> cluster, MarkerOptions markerOptions) {
        // Joins ids in the order getItems() yields them; e.g. items a, b, c give "a,b,c". The same
        // items in another order would not match the selection.
        String clusterDealId = null;
        for(DealClusterItem item : cluster.getItems()){
            if(clusterDealId == null){
                clusterDealId = item.dealId;
            }else{
                clusterDealId += ","+item.dealId;
            }

        }

        boolean isFocused = false;
        if(!AppUtils.isEmpty(selectedDealId) && selectedDealId.equalsIgnoreCase(clusterDealId)){
            isFocused = true;
        }
        // Default for any getSize() value not matched below.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_2_2x);
        // Every group larger than 8 shares one image; e.g. a group of 12 uses pin_9_2x, or
        // pin_9_2x_focus when selected.
        if(cluster.getSize() > 8){
            descriptor = isFocused ? BitmapDescriptorFactory.fromResource(R.drawable.pin_9_2x_focus):BitmapDescriptorFactory.fromResource(R.drawable.pin_9_2x);
        }else if (cluster.getSize() == 8){
            descriptor = isFocused ? BitmapDescriptorFactory.fromResource(R.drawable.pin_8_2x_focus):BitmapDescriptorFactory.fromResource(R.drawable.pin_8_2x);
        }else if (cluster.getSize() == 7){
            descriptor = isFocused ? BitmapDescriptorFactory.fromResource(R.drawable.pin_7_2x_focus):BitmapDescriptorFactory.fromResource(R.drawable.pin_7_2x);
        }else if (cluster.getSize() == 6){
            descriptor = isFocused ? BitmapDescriptorFactory.fromResource(R.drawable.pin_6_2x_focus):BitmapDescriptorFactory.fromResource(R.drawable.pin_6_2x);
        }else if (cluster.getSize() == 5){
            descriptor = isFocused ? BitmapDescriptorFactory.fromResource(R.drawable.pin_5_2x_focus):BitmapDescriptorFactory.fromResource(R.drawable.pin_5_2x);
        }else if (cluster.getSize() == 4){
            descriptor = isFocused ? BitmapDescriptorFactory.fromResource(R.drawable.pin_4_2x_focus):BitmapDescriptorFactory.fromResource(R.drawable.pin_4_2x);
        }else if (cluster.getSize() == 3){
            descriptor = isFocused ? BitmapDescriptorFactory.fromResource(R.drawable.pin_3_2x_focus):BitmapDescriptorFactory.fromResource(R.drawable.pin_3_2x);
        }else if (cluster.getSize() == 2){
            descriptor = isFocused ? BitmapDescriptorFactory.fromResource(R.drawable.pin_2_2x_focus):BitmapDescriptorFactory.fromResource(R.drawable.pin_2_2x);
        }

        markerOptions.icon(descriptor);
    }


    /**
     * Forces the focus variant onto this cluster's existing marker, whatever the selected id is.
     * The image is picked by the same getSize() ranges as above.
     */
    public void updateClusterIcon(Cluster<DealClusterItem> cluster){
         // Looks up the marker already drawn for this cluster, so it must be called after the
         // cluster has been rendered.
         Marker marker  = getClusterMarker(cluster);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_2_2x_focus);
        if(cluster.getSize() > 8){
            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_9_2x_focus);
        }else if (cluster.getSize() == 8){
            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_8_2x_focus);
        }else if (cluster.getSize() == 7){
            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_7_2x_focus);
        }else if (cluster.getSize() == 6){
            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_6_2x_focus);
        }else if (cluster.getSize() == 5){
            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_5_2x_focus);
        }else if (cluster.getSize() == 4){
            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_4_2x_focus);
        }else if (cluster.getSize() == 3){
            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_3_2x_focus);
        }else if (cluster.getSize() == 2){
            descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_2_2x_focus);
        }
        marker.setIcon(descriptor);
    }
}
