/*
 * Receives the server's reply to a user id request from SplashPage and writes its user_id field
 * through the editor handed in by the caller.
 */
package ca.talsanix.impulse10.main;

import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

// Stores the user id returned by the server in the shared preferences.
class SaveUserIdHandler extends JsonHttpResponseHandler {
    final SplashPage page;
    final SharedPreferences.Editor editor;

    SaveUserIdHandler(SplashPage page, SharedPreferences.Editor editor)
    {
        super();
        this.page = page;
        this.editor = editor;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // A reply without user_id still overwrites any stored id, since optString does not throw.
        editor.putString("user_id", response.optString("user_id"));
        // commit writes synchronously, so the id is saved by the time onSuccess returns.
        editor.commit();
    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
        Log.e("omg android", statusCode+" "+error.getMessage());
    }
}
