/*
 * Reads the server's current date from a reply and stores it as the latest reward-opened date, and
 * also as the first one unless skipSave is set. The value must be docs.system_date_now in
 * yyyy-MM-dd form. A missing field or any other form throws, and the empty catch then stores
 * nothing. Request failures are only logged.
 */
package ca.talsanix.impulse10.reward;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.util.Log;

import ca.talsanix.impulse10.cluster.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

class SystemDateHandler extends JsonHttpResponseHandler {
    final RewardPresentationActivity activity;
    final boolean skipSave;

    SystemDateHandler(RewardPresentationActivity activity, boolean skipSave) {
        this.activity = activity;
        this.skipSave = skipSave;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            String system_date_now = jsonObject.optJSONObject("docs").optString("system_date_now");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date_now = sdf.parse(system_date_now);
            if(!skipSave) {
                Prefs.setFirstRewardOpened(activity, date_now);
            }
            Prefs.setLatestRewardOpened(activity, date_now);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onFailure(int statusCode, Throwable throwable, JSONObject jsonObject) {
        Log.e("omg android", statusCode + " " + throwable.getMessage());
    }
}
