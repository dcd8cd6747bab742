/*
 * Opens CouponDetailsActivity when a row in the fragment's deal list is tapped, passing the deal
 * id, the numeric distance and the distance text read from that row's JSON object.
 */
package ca.talsanix.impulse10.map;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import ca.talsanix.impulse10.main.CouponDetailsActivity;

import org.json.JSONObject;

class CouponListItemClickListener implements AdapterView.OnItemClickListener {

    final DealMapFragment fragment;

    CouponListItemClickListener(DealMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("Coupon List", "Go to details");
        Intent details = new Intent(fragment.getActivity(), CouponDetailsActivity.class);

        // Reads the fragment's current adapter, which showDealList replaces on each load, so
        // position indexes the rows now shown; a missing distance becomes NaN through optDouble.
        JSONObject deal = (JSONObject)fragment.dealListAdapter.getItem(position);
        details.putExtra("deal_id", deal.optString("deal_id"));
        details.putExtra("distance", deal.optDouble("distance"));
        details.putExtra("distance_string", deal.optString("distance_string"));
        fragment.startActivity(details);
    }
}
