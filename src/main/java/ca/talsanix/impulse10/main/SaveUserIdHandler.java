package ca.talsanix.impulse10.main;

import android.content.SharedPreferences;
import android.util.Log;

import com.b.a.a.h;

import org.json.JSONObject;

// Stores the user id returned by the server in the shared preferences.
class SaveUserIdHandler extends h {
    final SplashPage page;
    final SharedPreferences.Editor editor;

    SaveUserIdHandler(SplashPage page, SharedPreferences.Editor editor)
    {
        super();
        this.page = page;
        this.editor = editor;
    }

    @Override
    public void a(JSONObject response) {
        // If user_id is missing, optString still yields a value, and it replaces any id saved
        // earlier.
        editor.putString("user_id", response.optString("user_id"));
        // commit writes synchronously, so the id is stored before this method returns.
        editor.commit();
    }

    @Override
    public void a(int statusCode, Throwable error, JSONObject errorResponse) {
        Log.e("omg android", statusCode+" "+error.getMessage());
    }
}
