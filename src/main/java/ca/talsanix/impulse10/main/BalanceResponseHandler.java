/*
 * Handles the balance response for StartActivity. It reads docs.balance, divides it by 100, and
 * takes the difference from the balance already stored in Prefs as the gain. It then overwrites
 * the stored balance and shows it with the activity's currency format. A positive gain is recorded
 * as reward clicks, and the reward screen opens unless AppState.gpsFlag is set. Because the stored
 * balance is both the baseline and the value replaced, the next response is compared against this
 * one.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.util.Log;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.reward.RewardPresentationActivity;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.Prefs;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

// Updates the shown balance and presents the reward screen when it has grown.
class BalanceResponseHandler extends JsonHttpResponseHandler {
    final StartActivity activity;

    BalanceResponseHandler(StartActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public void onSuccess(JSONObject response)
    {
        try {
            // getJSONObject throws when docs is absent, which jumps to the catch below, so neither
            // the stored nor the shown balance changes.
            JSONObject docs = response.getJSONObject("docs");
            // A missing balance gives NaN from optDouble. NaN then reaches the stored and shown
            // balance, and because NaN > 0 is false, no reward is recorded.
            double currentBalance = docs.optDouble("balance");
            float fbalance = (float)currentBalance / 100;
            // Read before setBalance overwrites it: a stored 1.50 and a server value of 175 give
            // 1.75 - 1.50 = 0.25 as the gain.
            float gainedRewards = fbalance - Prefs.getBalance(activity);
            Prefs.setBalance(activity, fbalance);
            activity.balanceText.setText("$" + activity.currencyFormat.format(fbalance));
            activity.earnedAmount = fbalance;
            if (gainedRewards > 0) {
                // A gain of 0.25 with clickValue 10 gives 2.5, rounded up to 3 views. With clickValue 0 the
                // result is infinite and viewCount becomes Integer.MAX_VALUE.
                double exp = gainedRewards * 100.0 / AppState.clickValue;
                int viewCount = (int) Math.ceil(exp);
                Prefs.addRewardClick(activity, viewCount, gainedRewards);
                // With gpsFlag set, the clicks are still added to Prefs but no reward screen
                // opens.
                if (viewCount > 0 && !AppState.gpsFlag) {
                    Intent intent = new Intent(activity, RewardPresentationActivity.class);
                    intent.putExtra("is_share_mode", false);
                    intent.putExtra("click_earning", gainedRewards);
                    intent.putExtra("view_count", viewCount);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        } catch (Exception e)
        {

        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
        Log.e("omg android", statusCode+" "+error.getMessage());
    }
}
