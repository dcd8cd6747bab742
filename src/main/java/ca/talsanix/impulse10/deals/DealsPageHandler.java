/*
 * Processes the reply to one page request from loadDeals. On success it removes the loading
 * footer, clears the scroll listener's loading flag and records the keyword. It then either shows
 * the no-result overlay for an empty keyword search or hands the docs array to the adapter, and a
 * page-zero reply also sets totalCount. On failure it shows a dialog whose button opens system
 * settings through NetworkSettingsAction.
 */
package ca.talsanix.impulse10.deals;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ca.talsanix.impulse10.cluster.AppUtils;

class DealsPageHandler extends JsonHttpResponseHandler {
    final DealListFragment fragment;
    final double latitude;
    final double longitude;

    DealsPageHandler(DealListFragment fragment, double latitude, double longitude) {
        this.fragment = fragment;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Remove loading bar
        try {
            // An exception here, such as when the list view is gone, is caught so the rest of the
            // reply is still handled.
            fragment.getListView().removeFooterView(fragment.loadingFooter);
        } catch (Exception e) {

        }

        // Read when the reply arrives, so it holds the keyword current at that moment, trimmed.
        fragment.lastSearchKeyword = fragment.searchKeyword.trim();

        fragment.scrollListener.setLoading(false);

        try {
            JSONArray deals = response.optJSONArray("docs");

            // The overlay appears only for a keyword search with no hits; an empty page without a
            // keyword still goes to the adapter.
            if (!AppUtils.isEmpty(fragment.searchKeyword) &&
                    deals.length() == 0) {
                fragment.showNoResults();
            } else {
                fragment.adapter.loadDeals(deals, latitude, longitude);
            }
        } catch (JSONException e) {
            Log.e("List",
                    "List loading error" + e.getMessage());
        }

        // Only page zero sets the total, which the scroll listener compares against the row count.
        if ( fragment.pageOffset == 0 ) {
            fragment.totalCount = Integer.parseInt(response.optString("total_count"));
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
                new NetworkSettingsAction(DealsPageHandler.this));

        Log.e("omg android",
                statusCode + " " + throwable.getMessage());
    }
}
