/*
 * HTTP response handler for a PayPal verification request. On success it shows the JSON response
 * as a message and logs it; on failure it only logs the status code and the error message.
 */
package ca.talsanix.impulse10.business;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.util.Log;

import ca.talsanix.impulse10.cluster.AppUtils;

import org.json.JSONObject;

class PaypalResponseHandler extends JsonHttpResponseHandler {
    final PaypalPage page;

    PaypalResponseHandler(PaypalPage activity) {
        page = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        AppUtils.showMessage(page, response.toString());
        Log.i("PAYPAL VERIFICATION", response.toString());
    }
    @Override
    public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
        Log.e("omg android", statusCode + " " + throwable.getMessage());
    }
}
