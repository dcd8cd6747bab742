/*
 * Orders deals by expiryTime ascending, soonest to expire first, for SortOrder.EXPIRING. Any
 * exception makes the pair compare equal.
 */
package ca.talsanix.impulse10.savedlist;

import ca.talsanix.impulse10.model.Deal2;

import java.util.Comparator;

class ExpiryComparator implements Comparator {
    final DealListAdapter adapter;

    ExpiryComparator(DealListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareExpiry((Deal2) lhs, (Deal2) rhs);
    }

    public int compareExpiry(Deal2 lhs, Deal2 rhs) {
        int res = 0;
        try {
            res = Long.compare(lhs.expiryTime, rhs.expiryTime);
        } catch (Exception e) {
        }
        return res;
    }
}
