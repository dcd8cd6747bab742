/*
 * Handles the JSON reply to a request made for the coupon details screen. A success runs the
 * optional callback, and a failure only logs the status code and the error message.
 */
package ca.talsanix.impulse10.main;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.util.Log;

import org.json.JSONObject;

import ca.talsanix.impulse10.cluster.ActionCallback;

class CouponResponseHandler extends JsonHttpResponseHandler
{
  final CouponDetailsActivity activity;
  final ActionCallback callback;

  CouponResponseHandler(CouponDetailsActivity activity, ActionCallback callback)
  {
    this.activity = activity;
    this.callback = callback;
  }

  public void onSuccess(JSONObject response)
  {
    // A null callback is allowed, and then a success has no effect.
    if (this.callback != null)
      this.callback.onAction();
  }

  public void onFailure(int statusCode, Throwable throwable, JSONObject response)
  {
    Log.e("omg android", statusCode + " " + throwable.getMessage());
  }
}
