/*
 * Orders deals by postedTime descending, newest first, by comparing rhs to lhs, for
 * SortOrder.LATEST. Any exception makes the pair compare equal.
 */
package ca.talsanix.impulse10.savedlist;

import ca.talsanix.impulse10.model.Deal2;

import java.util.Comparator;

class LatestComparator implements Comparator {
    final DealListAdapter adapter;

    LatestComparator(DealListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareLatest((Deal2) lhs, (Deal2) rhs);
    }

    public int compareLatest(Deal2 lhs, Deal2 rhs) {
        int res = 0;
        try {
            res = Long.compare(rhs.postedTime, lhs.postedTime);
        } catch (Exception e) {
        }
        return res;
    }
}
