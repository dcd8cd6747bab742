/*
 * Holds a map position and a deal id for one deal. DealMapFragment adds these to the cluster
 * manager, and the renderer compares dealId with the selected id.
 */
package ca.talsanix.impulse10.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class DealClusterItem implements ClusterItem {

    private final LatLng position;

    public final String dealId;

    public DealClusterItem(LatLng position, String id){
        this.position = position;
        this.dealId = id;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

}
