/*
 * HTTP response handler for a deal update. A JSON success shows a short message and finishes the
 * edit activity. A failure shows a dialog and logs the status code with the error message.
 */
package ca.talsanix.impulse10.business;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.util.Log;

import ca.talsanix.impulse10.cluster.AppUtils;

import org.json.JSONObject;

class DealUpdateResponseHandler extends JsonHttpResponseHandler {
    final DealEditActivity activity;

    DealUpdateResponseHandler(DealEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The application context is used here because the activity is finished right after.
        AppUtils.showMessage(activity.getApplicationContext(), "Deal updated");
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
        // The activity stays open after a failure, so the user remains on the edit screen.
        AppUtils.showMessageDialog(activity, null, "Post deal failed. Please try agian later.");
        Log.e("omg android", statusCode + " " + throwable.getMessage());
    }
}
