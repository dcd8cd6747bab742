/*
 * Holds deals as a JSONArray of JSONObjects and draws each one into a row_deal view through a
 * DealViewHolder. loadDeals appends server results, skipping the deal that matches currentDealId,
 * adds distance, distance_string and direction computed from the given position, and then sorts by
 * distance. sortDeals copies the array into a list, sorts it with the comparator chosen by
 * SortOrder and rebuilds the array. getView works out distance and bearing again from AppState's
 * location when one is known, and otherwise shows the stored distance_string.
 */
package ca.talsanix.impulse10.deals;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;

import com.squareup.picasso.Picasso;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    JSONArray deals;
    /**
     * Only the second constructor sets this; with the first it stays null.
     */
    DealListFragment listener;
    
    /**
     * loadDeals skips a result whose deal_id equals this value, ignoring case.
     */
    String currentDealId = "";
    
    public DealListAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        this.deals = new JSONArray();
    }
    
    public DealListAdapter(Context context, LayoutInflater inflater, DealListFragment listener) {
        this.context = context;
        this.inflater = inflater;
        this.deals = new JSONArray();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return deals.length();
    }

    @Override
    public Object getItem(int position) {
        return deals.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DealViewHolder holder;
        // A recycled row already holds its DealViewHolder as its tag, so the findViewById lookups
        // happen only when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_deal, null);
            holder = new DealViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img_thumbnail);
            holder.title = (TextView) convertView.findViewById(R.id.deal_title);
            holder.businessName = (TextView) convertView.findViewById(R.id.business_name);
            holder.distance = (TextView) convertView.findViewById(R.id.business_distance);
            holder.address = (TextView) convertView.findViewById(R.id.business_address);
            holder.expireDate = (TextView) convertView.findViewById(R.id.expire_date);
            holder.directionIcon = (ImageView) convertView.findViewById(R.id.business_direction);
            
            convertView.setTag(holder);
        } else {
            holder = (DealViewHolder) convertView.getTag();
        }
        
        JSONObject deal = (JSONObject) getItem(position);
        
        // thumbnail path is bucketed by the numeric deal id
        String imgId = deal.optString("deal_id");
        String imageUrl = AppUtils.getDealImageUrl(imgId, context);
        
        // Picasso shows the placeholder while loading and crops the image to 80 by 80 around its
        // center.
        Picasso.with(context).load(imageUrl).resize(80, 80).centerCrop()
            .placeholder(R.drawable.deal_image_place_holder).into(holder.image);
        
        String title = "";
        String businessName = "";
        // Missing keys leave the empty defaults, so the row shows blank text instead of failing.
        if (deal.has("deal_name"))
            title = deal.optString("deal_name");
        if (deal.has("business_name"))
            businessName = deal.optString("business_name");
        
        double bearing;
        String distStr;
        
        Location loc = AppState.getLocation();
        
        if (loc != null) {
            distStr = AppUtils.getDistanceString(new LatLng(loc.getLatitude(), loc.getLongitude())
                , new LatLng(deal.optDouble("latitude"), deal.optDouble("longitude")));
            
            // distanceBetween writes the distance in metres to index 0 and the initial bearing in
            // degrees to index 1, so an array of at least two entries is needed for the bearing.
            float[] results = new float[3];
            
            Location.distanceBetween(loc.getLatitude(), loc.getLongitude(), (deal.optDouble("latitude")), (deal.optDouble("longitude")), results);
            bearing = results[1];
            // The initial bearing lies in the range -180 to 180, and non-positive values move into
            // 0 to 360. For example, -90 becomes 270 and 0 becomes 360.
            if ( bearing <= 0) {
                bearing += 360;
            } 
        } else {
            distStr = deal.optString("distance_string");
            // With no current location the bearing is 0, so the icon below is turned by -90
            // degrees.
            bearing = 0;
        }
        
        
        
        String address = "";
        String expire = "";
        if (deal.has("address")) {
            // A non-empty unit is put before the address, so unit 12 and address "Main St" give
            // "#12 Main St".
            if (deal.has("unit") && !deal.optString("unit").isEmpty()) {
                address = "#" + deal.optString("unit") + " " + deal.optString("address");
            } else {
                address = deal.optString("address");
            }
        }
        if (deal.has("end_date_string"))
            expire = "Ends: " + deal.optString("end_date_string");
        
        holder.title.setText(title);
        holder.businessName.setText(businessName);
        holder.distance.setText(distStr);
        holder.address.setText(address);
        holder.expireDate.setText(expire);
        
        // The arrow is turned by the bearing minus 90. For example, a bearing of 90 leaves it
        // unturned and 180 turns it by 90 degrees.
        Picasso.with(context).load(R.drawable.deal_direction)
            .rotate((float)(bearing - 90)).into(holder.directionIcon);
                
        return convertView;
    }

    public void sortDeals(SortOrder sortOrder) {
        
       
        ArrayList<JSONObject> sortedList = new ArrayList<JSONObject>();
        
        Log.d("adaptor sorting", "length=" + this.deals.length());
        
        for (int i = 0; i < deals.length(); i++) {
            try {
                // getJSONObject throws for an entry that is not an object. That entry is caught
                // and is missing from the rebuilt array.
                sortedList.add(deals.getJSONObject(i));
                Log.d("adaptor sorting", " before deal_name=" + deals.getJSONObject(i).optString("deal_name") + " distance=" + deals.getJSONObject(i).optString("distance"));
            } catch (Exception e) {
                
            }
        }
        
        Log.d("adaptor sorting", "sortedlist=" + sortedList.size());
        
        // Only these three values choose a comparator. A null order sorts nothing, and the array
        // is rebuilt in its existing order.
        if (sortOrder == SortOrder.DISTANCE) {
            Collections.sort(sortedList, new DistanceComparator(this));
            Log.d("adaptor sorting", "content=DIS");
        }
        else if (sortOrder == SortOrder.LATEST) {
            Collections.sort(sortedList, new LatestComparator(this));
            Log.d("adaptor sorting", "context=LAT");
        }
        else if (sortOrder == SortOrder.EXPIRING) {
            Collections.sort(sortedList, new ExpiryComparator(this));
            Log.d("adaptor sorting", "context=EXP");
        }

        // A new array replaces the old one, so getItem positions follow the sorted order.
        deals = new JSONArray();
        for (JSONObject dl : sortedList) {
            Log.d("adaptor sorting", " put deal_name=" + dl.optString("deal_name") + " distance=" + dl.optString("distance"));
            deals.put(dl);
        }
        
        Log.d("adaptor sorting", "new array=" + deals.length());
        
        for (int i = 0; i < deals.length(); i++) {
            try {
                if (deals.getJSONObject(i).has("deal_name"))
                Log.d("adaptor sorting", "deal_name=" + deals.getJSONObject(i).optString("deal_name"));
            } catch (Exception e) {
                
            }
        }
        this.notifyDataSetChanged();
    }
    
    public void clearDeals() {
        this.deals = new JSONArray();
        this.notifyDataSetChanged();
        // After the change notice, the adapter also marks its data as invalid.
        this.notifyDataSetInvalidated();
    }

    public void setCurrentDealId(String cId) {
        this.currentDealId = cId;
    }
    
    public void loadDeals(JSONArray resultArray, double lat, double lon ) throws JSONException {
       
        
        // Results are added to the deals already held, so a caller that wants only the new set
        // calls clearDeals first.
        for (int i = 0; i < resultArray.length(); i++) {
            
            JSONObject obj = resultArray.getJSONObject(i);
            
            if (obj.optString("deal_id").equalsIgnoreCase(this.currentDealId)) {
                continue;
            }
            
            String distance_string = "";
            
            float[] results = new float[3];
            
            // getDouble throws JSONException when latitude or longitude is missing or not numeric.
            // Entries before that point have already been appended.
            Location.distanceBetween(lat, lon, (obj.getDouble("latitude")), (obj.getDouble("longitude")), results);
            // Under 1000 m the rounded metres are cut to tens, so 987.6 gives 988 and then "980m".
            // From 1000 m on, the metres are shown to one decimal of a km, so 2345 gives
            // round(23.45) = 23, then 2.3, then "2.3km".
            distance_string =  
                    results[0] < 1000 ? 
                        String.valueOf((int)Math.round(results[0])/10*10) + "m"
                      : String.valueOf( Math.round(results[0]/100.00)/10.00 ) + "km";
            
            double bearing = 0;
            
            Log.e("location", results[1] + "-" + results[2] + " bearing=" + bearing);
            
            bearing = results[1];
            if ( bearing <= 0) {
                bearing += 360;
            } 
            
            // The raw metre value is what DistanceComparator sorts on. distance_string is only for
            // display.
            obj.put("distance", results[0]);
            obj.put("distance_string", distance_string);
            obj.put("direction", bearing);
          
            deals.put(obj);
        }
        
        // Sorting after each load orders any appended results together with the earlier ones by
        // distance.
        sortDeals(SortOrder.DISTANCE);
        this.notifyDataSetChanged();

    }

}
