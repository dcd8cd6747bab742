package ca.talsanix.impulse10.business;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Handles the end_deal.php reply. The list was already updated when the request was sent, so
 * neither callback changes it.
 */
class EndDealResponseHandler extends JsonHttpResponseHandler {

	final DealAdapter adapter;

	EndDealResponseHandler(DealAdapter adapter) {
		super();

		this.adapter = adapter;
	}

	@Override
	public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
		// called when the request fails
		Log.e("omg android", statusCode + " " + error.getMessage());
	}

	@Override
	public void onSuccess(JSONObject response) {
		// nothing to do on success
	}
}
