/*
 * Second step of the Facebook login from HelpPageFragment. FragmentFacebookLoginCallback issues
 * the Graph request, and this callback receives its JSON. It posts the stored user id with the
 * Facebook id, email and name to login_fb_account.php under the configured web root.
 * FragmentFbLoginSaveHandler receives the server's answer.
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
class FragmentFbProfileRequestCallback implements GraphRequest.GraphJSONObjectCallback {
    final FragmentFacebookLoginCallback owner;

    FragmentFbProfileRequestCallback(FragmentFacebookLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // A failed request has no profile to send.
        if (object == null) return;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("android", "yes");
        // Strings are read through the fragment, so it must still be attached to an activity when
        // the Graph answer arrives, or getString throws IllegalStateException.
        params.put("key", owner.fragment.getString(R.string.web_key));
        params.put("user_id", Prefs.getUserId(owner.fragment.getActivity()));
        // optString does not throw for a field the profile lacks, so the post still goes out with
        // that value blank.
        params.put("facebook_id", object.optString("id"));
        params.put("email", object.optString("email"));
        params.put("name", object.optString("name"));
        params.put("source", "android");
        client.post(owner.fragment.getString(R.string.web_root) + "login_fb_account.php", params, new FragmentFbLoginSaveHandler(this));
    }
}
