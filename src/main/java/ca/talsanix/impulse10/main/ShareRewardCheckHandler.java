/*
 * Handles the reward constants response after a share. It stores the four reward values in
 * AppState, then compares the server's current date with the last reward the user opened. If the
 * server date falls on a later calendar day, it opens RewardPresentationActivity in share mode.
 * Because the server date is used rather than the device clock, the daily limit follows the
 * server's calendar. Any missing field or parse error inside onSuccess is swallowed, and nothing
 * opens.
 */
package ca.talsanix.impulse10.main;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.content.Intent;
import android.util.Log;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.reward.RewardPresentationActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

class ShareRewardCheckHandler extends JsonHttpResponseHandler {
    final CouponDetailsActivity activity;

    ShareRewardCheckHandler(CouponDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            JSONObject data = response.optJSONObject("docs");
            String systemDate = data.optString("system_date_now");
            int clickValue = data.optInt("click_value");
            int minGiftValue = data.optInt("min_gift_value");
            int maxSmallGiftValue = data.optInt("max_small_gift_value");
            int bigGiftChance = data.optInt("big_gift_chance");
            AppState.setRewardConstants(clickValue, minGiftValue, maxSmallGiftValue, bigGiftChance);

            SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
            Date systemDateNow = date_format.parse(systemDate);

            Calendar calNow = Calendar.getInstance();
            calNow.setTime(systemDateNow);
            int dayOfYear = calNow.get(Calendar.DAY_OF_YEAR);
            int yearNow = calNow.get(Calendar.YEAR);

            Calendar calLatestReward = Calendar.getInstance();
            calLatestReward.setTime(Prefs.getLatestRewardOpened(activity));
            int dayLatestReward = calLatestReward.get(Calendar.DAY_OF_YEAR);
            int yearLatestReward = calLatestReward.get(Calendar.YEAR);

            /* Initiate RewardPresentationActivity if ready */
            if ((yearNow > yearLatestReward) || ((dayOfYear > dayLatestReward) && (yearNow == yearLatestReward))) {
                Intent intent = new Intent(activity, RewardPresentationActivity.class);
                intent.putExtra("is_share_mode", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
        // On any failure, control returns to the activity's fetchRewardConstants before the error
        // is logged.
        activity.fetchRewardConstants();
        Log.e("omg android", statusCode + " " + error.getMessage());
    }
}
