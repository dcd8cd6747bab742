/*
 * Handles the featured-deals reply by picking one entry of docs at random and passing it to
 * showFeaturedDeal, which keeps only the first deal it receives. A failed request shows a dialog
 * whose button opens system settings through SettingsAction.
 */
package ca.talsanix.impulse10.deals;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ca.talsanix.impulse10.cluster.AppUtils;

class FeaturedDealsHandler extends JsonHttpResponseHandler {
    final DealListFragment fragment;

    FeaturedDealsHandler(DealListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // A reply without a docs array throws here and is logged below.
            JSONArray deals = response.getJSONArray("docs");

            // Pick a random deal from the response
            int index = deals.length() > 0 ? (int) ((deals.length() - 0.0001) * Math.random()) : 0;
            // With 5 docs, 4.9999 times a value in [0, 1) truncates to an index from 0 to 4. An
            // empty array gives index 0, so getJSONObject throws; the error is logged and no
            // header is shown.
            JSONObject deal = deals.getJSONObject(index);

            fragment.showFeaturedDeal(deal);
        } catch (JSONException e) {
            Log.e("List",
                    "List loading error" + e.getMessage());
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable throwable,
                  JSONObject json) {
        AppUtils.showConfirmDialog(
                fragment.getActivity(),
                "Network Problem",
                "You're offline now, please check your network.",
                "SETTING",
                new SettingsAction(FeaturedDealsHandler.this));

        Log.e("omg android",
                statusCode + " " + throwable.getMessage());
    }
}
