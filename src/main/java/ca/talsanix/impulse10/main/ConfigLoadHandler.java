package ca.talsanix.impulse10.main;

import android.util.Log;

import ca.talsanix.impulse10.cluster.AppState;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

// Applies the reward configuration from the server, then loads the user balance.
class ConfigLoadHandler extends JsonHttpResponseHandler {
    final StartActivity activity;

    ConfigLoadHandler(StartActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // If docs is absent, the next line throws, setBounds is skipped and the earlier bounds
            // stay in effect.
            JSONObject docs = response.optJSONObject("docs");
            String dateNow       = docs.optString("system_date_now");
            int oddsX            = docs.optInt("click_value");
            int minX             = docs.optInt("min_gift_value");
            int maxSmallX        = docs.optInt("max_small_gift_value");
            int rawRarity        = docs.optInt("big_gift_chance");
            // Fields missing from docs reach setBounds as 0, since optInt falls back to zero.
            AppState.setBounds(oddsX, minX, maxSmallX, rawRarity);
        } catch (Exception e) {

        }
        // Kept outside the try, so the balance is fetched even when the configuration could not be
        // applied.
        activity.fetchUserBalance();
    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
        Log.e("omg android", statusCode+" "+error.getMessage());
    }
}
