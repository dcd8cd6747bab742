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
     * Ascending by end_date parsed as a long, so the soonest ending comes first. If either value
     * fails to parse, the pair counts as equal.
     */
    public int compareEndDate(JSONObject obj0, JSONObject obj1) {
        int ret = 0;
        try {
            Long val1 = Long.parseLong(obj0.optString("end_date"));
            Long val2 = Long.parseLong(obj1.optString("end_date"));
            ret = Long.compare(val1, val2);
        } catch (Exception e) {
 
        }
 
        return ret;
    }
 }
