package ca.talsanix.impulse10.deals;

import java.util.Comparator;

import org.json.JSONObject;

class ExpiryComparator implements Comparator {
    final DealListAdapter adapter;
  
    ExpiryComparator(DealListAdapter adapter) {
        this.adapter = adapter;
    }
  
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareEndDate((JSONObject)lhs, (JSONObject)rhs);
          
    }
  
    /**
     * Ascending by end_date as a long, so the soonest ending comes first. A missing or non-numeric
     * end_date sorts last.
     */
    public int compareEndDate(JSONObject lhs, JSONObject rhs) {
        int ret = 0;
        try {
            Long val1 = lhs.optLong("end_date", Long.MAX_VALUE);
            Long val2 = rhs.optLong("end_date", Long.MAX_VALUE);
            ret = Long.compare(val1, val2);
        } catch (Exception e) {
 
        }
 
        return ret;
    }
 }
