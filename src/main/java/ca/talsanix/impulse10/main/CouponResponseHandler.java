package ca.talsanix.impulse10.main;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.util.Log;

import org.json.JSONObject;

import ca.talsanix.impulse10.cluster.ActionCallback;

class CouponResponseHandler extends JsonHttpResponseHandler
{
  final CouponDetailsActivity v;
  final ActionCallback callback;

  CouponResponseHandler(CouponDetailsActivity paramCouponDetailsActivity, ActionCallback paramActionCallback)
  {
    this.v = paramCouponDetailsActivity;
    this.callback = paramActionCallback;
  }

  /**
   * Runs the callback, if one was given; the JSON body is ignored.
   */
  public void onSuccess(JSONObject paramJSONObject)
  {
    if (this.callback != null)
      this.callback.onAction();
  }

  /**
   * Only logs the status and message; the callback is not run here.
   */
  public void onFailure(int paramInt, Throwable paramThrowable, JSONObject paramJSONObject)
  {
    Log.e("omg android", paramInt + " " + paramThrowable.getMessage());
  }
}
