/*
 * Response handler for requests whose reply needs no handling: a success is ignored, and a failure
 * only writes the status code and error message to the log.
 */
package ca.talsanix.impulse10.reward;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.util.Log;

import org.json.JSONObject;

class ErrorLogHandler extends JsonHttpResponseHandler {
    final RewardPresentationActivity activity;

    ErrorLogHandler(RewardPresentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
    }

    @Override
    public void onFailure(int statusCode, Throwable throwable, JSONObject jsonObject) {
        Log.e("omg android", statusCode + " " + throwable.getMessage());
    }
}
