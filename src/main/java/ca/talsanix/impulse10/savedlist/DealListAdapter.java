/*
 * Backs the saved-deals list with one row per Deal2, showing its thumbnail, texts, an expired
 * marker and a direction arrow. updateDistances takes a list of deals and a position. It stores
 * each deal's great-circle distance, display text and bearing on the deal, then sorts by distance.
 * sortDeals reorders with one of three comparators. getCount, getItem and getView all read the
 * deals field, so replacing that list changes what the list view shows once notifyDataSetChanged
 * runs.
 */
package ca.talsanix.impulse10.savedlist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.model.Deal2;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class DealListAdapter extends ArrayAdapter {
    Context context;
    ArrayList<Deal2> deals;
    double userLat, userLng;

    public DealListAdapter(Context context, ArrayList<Deal2> arrays) {
        super(context, R.layout.row_deal, arrays);
        this.context = context;
        // The given list is held by reference; sortDeals and updateDistances later replace it with
        // new lists.
        this.deals = arrays;
        userLat = AppState.defaultLocation.latitude;
        userLng = AppState.defaultLocation.longitude;
    }

    @Override
    public int getCount() {
        return this.deals.size();
    }

    @Override
    public Object getItem(int position) {
        return getDeal(position);
    }

    public Deal2 getDeal(int position) {
        return deals.get(position);
    }

    public String getDealId(int position) {
        return deals.get(position).id;
    }

    @Override
    public long getItemId(int pos) {
        // The id is the row position, so it changes whenever the list is sorted or a deal is
        // removed.
        return pos;
    }

    /**
     * An out-of-range index is silently ignored, but the list is still refreshed.
     */
    public void removeDeal(int deal_ix) {
        try {
            deals.remove(deal_ix);
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflate = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated for every call, and convertView is not reused.
        View myView = inflate.inflate(R.layout.row_deal, null);

        DealViewHolder holder = new DealViewHolder();
        holder.thumbnail = (ImageView) myView.findViewById(R.id.img_thumbnail);
        holder.title = (TextView) myView.findViewById(R.id.deal_title);
        holder.businessName = (TextView) myView.findViewById(R.id.business_name);
        holder.distance = (TextView) myView.findViewById(R.id.business_distance);
        holder.address = (TextView) myView.findViewById(R.id.business_address);
        holder.expireDate = (TextView) myView.findViewById(R.id.expire_date);
        holder.direction = (ImageView) myView.findViewById(R.id.business_direction);
        holder.expiredIcon = (ImageView) myView.findViewById(R.id.img_deal_expired);
        holder.toDetailArrow = (ImageView) myView.findViewById(R.id.to_detail_arrow);

        Deal2 deal = getDeal(position);

        //set thumbnail
        String dealID = deal.id;
        String thumbNailurl = AppUtils.getDealImageUrl(dealID, context);

        // Picasso loads the image asynchronously, center-cropped to 80x80, and shows the
        // placeholder until it arrives.
        Picasso.with(context).
                load(thumbNailurl).
                resize(80, 80).
                centerCrop().
                placeholder(R.drawable.deal_image_place_holder).
                into(holder.thumbnail);

        String title, businessName, distance, address, expireDate;

        title = AppUtils.isEmpty(deal.name) ? "" : deal.name;
        businessName = AppUtils.isEmpty(deal.businessName) ? "" : deal.businessName;
        // Set by updateDistances; it is not computed here.
        distance = deal.getDistanceText();
        // A unit, when present, is put in front, e.g. "#12 1 Main St". Without an address the
        // line is empty, even if a unit exists.
        address = AppUtils.isEmpty(deal.address) ? "" :
                AppUtils.isEmpty(deal.unit) ? deal.address : "#" + deal.unit + " " + deal.address;
        expireDate = AppUtils.isEmpty(deal.endsDate) ? "" : "Ends: " + deal.endsDate;

        holder.title.setText(title);
        holder.businessName.setText(businessName);
        holder.distance.setText(distance);
        holder.address.setText(address);
        holder.expireDate.setText(expireDate);
        // Both icons are set on every call: expired deals show the expired mark and hide the
        // detail arrow, and live deals do the reverse.
        if (deal.isExpired()) {
            holder.expiredIcon.setVisibility(View.VISIBLE);
            holder.toDetailArrow.setVisibility(View.INVISIBLE);
        } else {
            holder.expiredIcon.setVisibility(View.INVISIBLE);
            holder.toDetailArrow.setVisibility(View.VISIBLE);
        }

        Picasso.with(context).
                load(R.drawable.deal_direction).
                rotate((float) deal.getBearing()).
                into(holder.direction);
        return myView;
    }

    public void sortDeals(SortOrder sortBy) {
        ArrayList sortedList = new ArrayList();

        Log.d("adaptor sorting", "length=" + deals.size());
        for (int deal_ix = 0; deal_ix < deals.size(); deal_ix++) {
            try {
                sortedList.add(deals.get(deal_ix));
                Log.d("adaptor sorting", " before deal_name=" + deals.get(deal_ix).name + " distance=" + deals.get(deal_ix).getDistanceMeters());
            } catch (Exception e) {
            }
        }
        Log.d("adaptor sorting", "sortedlist=" + sortedList.size());

        // Any other value, including null, keeps the current order. Collections.sort is stable, so
        // ties keep their previous order.
        if (sortBy == SortOrder.DISTANCE) {
            Collections.sort(sortedList, new DistanceComparator(this));
            Log.d("adaptor sorting", "content=DIS");
        } else if (sortBy == SortOrder.LATEST) {
            Collections.sort(sortedList, new LatestComparator(this));
            Log.d("adaptor sorting", "context=LAT");
        } else if (sortBy == SortOrder.EXPIRING) {
            Collections.sort(sortedList, new ExpiryComparator(this));
            Log.d("adaptor sorting", "context=EXP");
        }
        deals = new ArrayList<Deal2>();
        for (Deal2 deal : (ArrayList<Deal2>) sortedList) {
            Log.d("adaptor sorting", " put deal_name=" + deal.name + " distance=" + deal.getDistanceMeters());
            deals.add(deal);
        }
        Log.d("adaptor sorting", "new array=" + deals.size());
        // This pass only logs; it does not change the list.
        for (int deal_ix = 0; deal_ix < deals.size(); deal_ix++) {
            try {
                if (!AppUtils.isEmpty(deals.get(deal_ix).name))
                    Log.d("adaptor sorting", "deal_name=" + deals.get(deal_ix).name);
            } catch (Exception e) {
            }
        }
        notifyDataSetChanged();
    }

    public void updateDistances(ArrayList<Deal2> dealList, double lat, double lng) {
        deals = new ArrayList<Deal2>();
        double R, dLat, dLng, a, c, d;
        // The user's position in radians, computed once for all deals.
        double phi1 = Math.PI * lat / 180.0;

        double lambda1 = Math.PI * lng / 180.0;
        double phi2;
        double lambda2;
        double y;

        for (int deal_ix = 0; deal_ix < dealList.size(); deal_ix++) {
            Deal2 deal = dealList.get(deal_ix);

            double dist;
            // haversine distance in meters
            R = 6371000;
            lambda2 = Math.PI * deal.longitude / 180.0;
            phi2 = Math.PI * deal.latitude / 180.0;
            dLat = phi2 - phi1;
            dLng = lambda2 - lambda1;
            a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(phi2) * Math.cos(phi1) * Math.pow(Math.sin(dLng / 2), 2);
            // Haversine: a is the squared half-chord between the points and c is the central
            // angle.
            c = 2 * Math.asin(Math.sqrt(a));
            d = R * c;
            dist = d;
            String dist_str;
            if (dist < 1000) {
                // Below 1 km the distance is rounded and cut to tens of meters: 347.6 rounds to
                // 348, 348/10 gives 34 in integer division, and the text is "340m".
                dist_str = String.valueOf(10 * (int) (Math.round(dist) / 10)) + "m";
            } else {
                // From 1 km on it is one decimal of km: 12345 m gives 123.45, which rounds to 123,
                // then 123/10.0 gives "12.3km".
                dist_str = String.valueOf(Math.round(dist / 100) / 10.0) + "km";
            }

            // rhumb line bearing
            dLng = Math.toRadians(deal.longitude) - Math.toRadians(lng);
            // Difference of the Mercator-projected latitudes, the north-south term of a rhumb-line
            // bearing.
            a = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(deal.latitude) / 2) / Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
            // Takes the shorter way round: a user at longitude 170 and a deal at -170 give -340
            // degrees, which becomes +20, heading east across the 180th meridian.
            if (Math.abs(dLng) > Math.PI) {
                if (dLng > 0) {
                    dLng = -(2 * Math.PI - dLng);
                } else {
                    dLng = 2 * Math.PI + dLng;
                }
            }
            y = Math.atan2(dLng, a);
            // atan2 yields -180 to 180 degrees, and adding 360 then taking modulo 360 maps it to 0
            // to 360. A deal due east gives atan2(+, 0) = 90.
            double bearing = (Math.toDegrees(y) + 360) % 360;
            Log.e("location", "" + dist + " bearing=" + bearing);

            deal.setDistanceMeters(dist);
            deal.setDistanceText(dist_str);
            // Stored 90 degrees less, so a deal due east gets 0 and one due north gets -90;
            // getView rotates the arrow by this value.
            deal.setBearing(bearing - 90);

            deals.add(deal);
        }
        // Replaces deals with the distance-sorted order, nearest first.
        sortDeals(SortOrder.DISTANCE);
        notifyDataSetChanged();
    }
}
