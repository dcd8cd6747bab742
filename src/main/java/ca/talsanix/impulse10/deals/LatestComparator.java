package ca.talsanix.impulse10.deals;

import java.util.Comparator;

import org.json.JSONObject;

class LatestComparator implements Comparator {
    final DealListAdapter adapter;
  
    LatestComparator(DealListAdapter adapter) {
        this.adapter = adapter;
    }
  
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareStartDate((JSONObject)lhs, (JSONObject)rhs);
          
    }
  
    // newest start date first
    public int compareStartDate(JSONObject lhs, JSONObject rhs) {
        int ret = 0;
        try {
            // The arguments are swapped in Long.compare to give descending order. A missing or
            // non-numeric start_date sorts last.
            Long val1 = lhs.optLong("start_date", Long.MIN_VALUE);
            Long val2 = rhs.optLong("start_date", Long.MIN_VALUE);
            ret = Long.compare(val2, val1);
        } catch (Exception e) {
  
        }
  
        return ret;
    }
 }
