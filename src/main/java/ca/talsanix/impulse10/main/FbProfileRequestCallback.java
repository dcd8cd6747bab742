/*
 * Second step of the Facebook login from StartActivity. FacebookLoginCallback issues the Graph
 * request, and this callback receives its JSON. It posts the stored user id together with the
 * Facebook id, email and name to login_fb_account.php under the configured web root.
 * FbLoginSaveHandler receives the server's answer.
 */
package ca.talsanix.impulse10.main;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.Prefs;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

// Sends the Facebook profile of the logged in user to the server.
class FbProfileRequestCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookLoginCallback owner;

    FbProfileRequestCallback(FacebookLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // A failed request has no profile to send.
        if (object == null) return;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("android", "yes");
        params.put("key", owner.activity.getString(R.string.web_key));
        params.put("user_id", Prefs.getUserId(owner.activity));
        // optString does not throw for a field the profile lacks, such as email, so the post still
        // goes out with that value blank.
        params.put("facebook_id", object.optString("id"));
        params.put("email", object.optString("email"));
        params.put("name", object.optString("name"));
        params.put("source", "android");
        client.post(owner.activity.getString(R.string.web_root) + "login_fb_account.php", params, new FbLoginSaveHandler(this));
    }
}
