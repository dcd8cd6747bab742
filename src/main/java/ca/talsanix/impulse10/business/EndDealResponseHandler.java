package ca.talsanix.impulse10.business;

import android.util.Log;

import ca.talsanix.impulse10.model.Deal;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Handles the end_deal.php reply. The list was already updated when the request was sent, so a
 * failed request puts the deal back on it.
 */
class EndDealResponseHandler extends JsonHttpResponseHandler {

	final DealAdapter adapter;
	final Deal deal;

	EndDealResponseHandler(DealAdapter adapter, Deal deal) {
		super();

		this.adapter = adapter;
		this.deal = deal;
	}

	@Override
	public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
		// called when the request fails
		Log.e("omg android", statusCode + " " + error.getMessage());
		adapter.deals.add(deal);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(JSONObject response) {
		// nothing to do on success
	}
}
