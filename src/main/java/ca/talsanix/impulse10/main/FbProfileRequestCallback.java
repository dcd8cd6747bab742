package ca.talsanix.impulse10.main;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.Prefs;

import com.b.a.a.a_2;
import com.b.a.a.r;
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
        a_2 client = new a_2();
        r params = new r();
        params.a("android", "yes");
        params.a("key", owner.activity.getString(R.string.web_key));
        // The user id is read from Prefs, so it is whatever SaveUserIdHandler last stored.
        params.a("user_id", Prefs.getUserId(owner.activity));
        // optString keeps missing profile fields, such as email, from throwing; they are sent as
        // empty values.
        params.a("facebook_id", object.optString("id"));
        params.a("email", object.optString("email"));
        params.a("name", object.optString("name"));
        params.a("source", "android");
        // The script name is appended directly, so web_root must end with a slash.
        client.b(owner.activity.getString(R.string.web_root) + "login_fb_account.php", params, new FbLoginSaveHandler(this));
    }
}
