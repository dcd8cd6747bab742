/*
 * Orders deal JSON objects by ascending distance, the metre value that loadDeals stores, when
 * DealListAdapter.sortDeals is called with DISTANCE.
 */
package ca.talsanix.impulse10.deals;

import android.util.Log;

import java.util.Comparator;

import org.json.JSONObject;

class DistanceComparator implements Comparator {
    final DealListAdapter adapter;
  
    DistanceComparator(DealListAdapter adapter) {
        this.adapter = adapter;
    }
  
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDistance((JSONObject)lhs, (JSONObject)rhs);
          
    }
  
    public int compareDistance(JSONObject lhs, JSONObject rhs) {
        int ret = 0;
        try {
            // optDouble gives NaN for a missing or non-numeric distance, and Double.compare ranks
            // NaN above every number, so such deals sort last.
            double val1 = lhs.optDouble("distance");
            double val2 = rhs.optDouble("distance");
            ret = Double.compare(val1, val2);
        } catch (Exception e) {
            Log.d("adaptor sorting", "exception!");
        }
 
        return ret;
    }
 }
