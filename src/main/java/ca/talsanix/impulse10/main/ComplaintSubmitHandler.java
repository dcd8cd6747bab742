/*
 * Closes out a complaint request for CouponDetailsActivity: whichever callback runs, it first
 * turns off the activity's indeterminate progress indicator, then reports the outcome to the user.
 */
package ca.talsanix.impulse10.main;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Shows a thank-you dialog in onSuccess(JSONObject) and a long toast with the status code in the
 * three-argument override.
 */
class ComplaintSubmitHandler extends JsonHttpResponseHandler {
    final CouponDetailsActivity activity;

    ComplaintSubmitHandler(CouponDetailsActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public void onSuccess(JSONObject response)
    {
        activity.setProgressBarIndeterminateVisibility(false);
        new AlertDialog.Builder(activity)
                .setTitle("Thank you!")
                .setMessage("We will look into this.")
                .show();
    }
    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
        activity.setProgressBarIndeterminateVisibility(false);
        // Both the HTTP status code and the exception message are shown, and the same pair is
        // written to the log below.
        Toast.makeText(activity.getApplicationContext(),"Error: " + statusCode + " " + error.getMessage(), Toast.LENGTH_LONG).show();
        Log.e("omg android",statusCode+" "+error.getMessage());
    }
}
