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
            // If docs is absent, the next line throws, setRewardConstants is skipped and the earlier
            // constants stay in effect.
            JSONObject docs = response.optJSONObject("docs");
            String dateNow       = docs.optString("system_date_now");
            int clickValue        = docs.optInt("click_value");
            int minGiftValue      = docs.optInt("min_gift_value");
            int maxSmallGiftValue = docs.optInt("max_small_gift_value");
            int bigGiftChance     = docs.optInt("big_gift_chance");
            // Fields missing from docs reach setRewardConstants as 0, since optInt falls back to zero.
            AppState.setRewardConstants(clickValue, minGiftValue, maxSmallGiftValue, bigGiftChance);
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
