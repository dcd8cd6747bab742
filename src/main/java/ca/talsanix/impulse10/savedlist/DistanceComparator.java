/*
 * Orders deals by stored distance in meters, nearest first, for sortDeals. The values come from
 * updateDistances. An exception is logged and makes the pair compare equal.
 */
package ca.talsanix.impulse10.savedlist;

import android.util.Log;

import ca.talsanix.impulse10.model.Deal2;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    final DealListAdapter adapter;

    DistanceComparator(DealListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDistance((Deal2) lhs, (Deal2) rhs);
    }

    public int compareDistance(Deal2 lhs, Deal2 rhs) {
        int res = 0;
        try {
            res = Double.compare(lhs.getDistanceMeters(), rhs.getDistanceMeters());
        } catch (Exception e) {
            Log.d("adaptor sorting", "exception!");
        }
        return res;
    }
}
