package ca.talsanix.impulse10.deals;

import java.util.Comparator;

import org.json.JSONObject;

class ExpiryComparator implements Comparator {
    final DealListAdapter adapter;
  
    ExpiryComparator(DealListAdapter adapter) {
        this.adapter = adapter;
    }
  
    @Override
    public int compare(Object obj0, Object obj1) {
        return compareEndDate((JSONObject)obj0, (JSONObject)obj1);
          
    }
  
    /**
     * Ascending by end_date as a long, so the soonest ending comes first. A missing or non-numeric
     * end_date sorts last.
     */
    public int compareEndDate(JSONObject obj0, JSONObject obj1) {
        int ret = 0;
        try {
            Long val1 = obj0.optLong("end_date", Long.MAX_VALUE);
            Long val2 = obj1.optLong("end_date", Long.MAX_VALUE);
            ret = Long.compare(val1, val2);
        } catch (Exception e) {
 
        }
 
        return ret;
    }
 }
