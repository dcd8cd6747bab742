package ca.talsanix.impulse10.reward;

import android.util.Log;

import org.json.JSONObject;

class ErrorLogHandler extends com.b.a.a.h {
    final RewardPresentationActivity activity;

    ErrorLogHandler(RewardPresentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(JSONObject jsonObject) {
    }

    @Override
    public void a(int i, Throwable throwable, JSONObject jsonObject) {
        Log.e("omg android", i + " " + throwable.getMessage());
    }
}
