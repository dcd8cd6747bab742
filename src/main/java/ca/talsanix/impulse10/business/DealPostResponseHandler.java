/*
 * Handles the server's reply to a posted deal. Success shows a toast and closes the posting
 * screen; failure shows a dialog and logs the status code and throwable.
 */
package ca.talsanix.impulse10.business;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import ca.talsanix.impulse10.cluster.AppUtils;

class DealPostResponseHandler extends JsonHttpResponseHandler {
    final DealPostActivity activity;

    DealPostResponseHandler(DealPostActivity activity) {
        this.activity = activity;
    }

    /**
     * The deal is posted and waits for approval; the manage list shows it as pending.
     */
    @Override
    public void onSuccess(JSONObject response) {
        // The toast uses the application context because the activity finishes on the next line.
        AppUtils.showMessage(activity.getApplicationContext(), "Deal posted, pending approval");
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
        AppUtils.showMessageDialog(activity, null, "Post deal failed. Please try again later.");
        Log.e("post deal", statusCode + " " + throwable);
    }
}
