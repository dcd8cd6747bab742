/*
 * Handles the reply to a gift card request. A reply counts as accepted only when docs.result is
 * "1" and docs.redeem_id is not empty. The chosen amount is then taken off the stored balance and
 * the earned text is refreshed; any other reply, or one that cannot be read, shows the generic
 * error.
 */
package ca.talsanix.impulse10.reward;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.util.Log;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

import org.json.JSONObject;

class RedeemResponseHandler extends JsonHttpResponseHandler {
        final RewardRedemptionFragment fragment;

    RedeemResponseHandler(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // The raw reply is shown as a message first, whatever it contains.
        AppUtils.showMessage(fragment.getActivity(), "" + jsonObject.toString());
        try {
            // A missing docs object gives null here, and the exception on the next line lands in
            // the catch, which shows the error.
            JSONObject docs = jsonObject.optJSONObject("docs");
            String resultStr = docs.optString("result");
            String redeemIDStr = docs.optString("redeem_id");
            if ("1".equalsIgnoreCase(resultStr) && !AppUtils.isEmpty(redeemIDStr)) {
                AppUtils.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.redeem_sent_title), fragment.getString(R.string.redeem_sent_text));
                float current = Prefs.getBalance(fragment.getActivity());
                // The fragment's current selectedAmount is read when the reply arrives: a stored
                // balance of 30.0 with 25 selected leaves 5.0.
                float deducted = current - fragment.selectedAmount;
                Prefs.setBalance(fragment.getActivity(), deducted);
                fragment.earnedText.setText("$" + fragment.moneyFormat.format(Prefs.getBalance(fragment.getActivity())));
            } else {
                AppUtils.showError(fragment.getActivity());
            }
        } catch (Exception ex) {
            AppUtils.showError(fragment.getActivity());
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable throwable, JSONObject jsonObject) {
        AppUtils.showError(fragment.getActivity());
        Log.e("omg android", statusCode + " " + throwable.getMessage());
    }
}
