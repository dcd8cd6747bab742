/*
 * Handles the reply to posting the mailing address. Success needs no action, because the caller
 * has already applied and stored the address locally before the post; a failure shows the generic
 * error and logs the status.
 */
package ca.talsanix.impulse10.reward;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.util.Log;

import ca.talsanix.impulse10.cluster.AppUtils;

import org.json.JSONObject;

class PostAddressHandler extends JsonHttpResponseHandler {
        final RewardRedemptionFragment fragment;

    PostAddressHandler(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {

    }

    @Override
    public void onFailure(int statusCode, Throwable throwable, JSONObject jsonObject) {
        AppUtils.showError(fragment.getActivity());
        Log.e("omg android", statusCode + " " + throwable.getMessage());
    }
}
