/*
 * Finishes a coupon redemption request for CouponDetailsActivity, and both callbacks first stop
 * the indeterminate progress indicator. On success, activity.isFromList chooses how the redeemed
 * state is shown. Coming from the list, the activity marks the deal redeemed and Prefs records its
 * dealId as redeemed once. Otherwise the redeem button switches to the redeemed image and is
 * disabled so it cannot be pressed again. Both branches show the same confirmation dialog. Failure
 * shows a toast with the status code and message and logs them.
 */
package ca.talsanix.impulse10.main;

import android.util.Log;
import android.widget.Toast;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

class RedeemResultHandler extends JsonHttpResponseHandler {

    final CouponDetailsActivity activity;

    RedeemResultHandler(CouponDetailsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        activity.setProgressBarIndeterminateVisibility(false);
        if (activity.isFromList) {
            activity.markRedeemed();
            Prefs.markRedeemedOnetime(activity, activity.dealId);
            AppUtils.showMessageDialog(activity, "Redemption Successful","Congratulations! Now please show this screen to the merchant when you about to claim the deal.");
        } else {
            activity.redeemButton.setImageResource(R.drawable.coupon_redeemed_btn);
            activity.redeemButton.setEnabled(false);
            AppUtils.showMessageDialog(activity, "Redemption Successful","Congratulations! Now please show this screen to the merchant when you about to claim the deal.");
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
        activity.setProgressBarIndeterminateVisibility(false);
        Toast.makeText(activity.getApplicationContext(),"Error: " + statusCode + " " + error.getMessage(), Toast.LENGTH_LONG).show();
        Log.e("omg android",statusCode+" "+error.getMessage());
    }
}
