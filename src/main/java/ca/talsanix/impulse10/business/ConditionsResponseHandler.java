/*
 * Receives the reply to the conditions request posted in loadConditions and hands its docs array
 * to parseConditions.
 */
package ca.talsanix.impulse10.business;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.util.Log;

import org.json.JSONObject;

class ConditionsResponseHandler extends JsonHttpResponseHandler {

    final EditConditionsFragment fragment;

    ConditionsResponseHandler(EditConditionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // A reply without a docs array throws here, and the form stays as it was.
        try {
            fragment.parseConditions(response.getJSONArray("docs"));
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject errorRes) {
        // Only logs the status and message; the boxes keep their current state.
        Log.e("omg android", statusCode + " " + error.getMessage());
    }
}
