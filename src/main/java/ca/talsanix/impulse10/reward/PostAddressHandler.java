package ca.talsanix.impulse10.reward;

import android.util.Log;

import ca.talsanix.impulse10.cluster.AppUtils;

import org.json.JSONObject;

class PostAddressHandler extends com.b.a.a.h {
        final RewardRedemptionFragment fragment;

    PostAddressHandler(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(JSONObject jsonObject) {

    }

    @Override
    public void a(int i, Throwable throwable, JSONObject jsonObject) {
        AppUtils.showError(fragment.getActivity());
        Log.e("omg android", i + " " + throwable.getMessage());
    }
}
