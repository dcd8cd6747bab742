package ca.talsanix.impulse10.main;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Ignores the JSON passed to onSuccess; the three-argument override only logs the status code and message.
 */
class CouponPassiveHandler extends JsonHttpResponseHandler {
    final CouponDetailsActivity activity;

    CouponPassiveHandler(CouponDetailsActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public void onSuccess(JSONObject response)
    {

    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
        Log.e("omg android", statusCode+" "+error.getMessage());
    }
}
