/*
 * Compares the app's version name with the build number in the server's JSON reply. An older app
 * shows an update dialog that a touch outside cannot dismiss. An equal or newer app goes on to
 * register the device. A version that fails to parse ends the splash activity, and a failed
 * request moves on to the next page.
 */
package ca.talsanix.impulse10.main;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.app.AlertDialog;
import android.util.Log;

import org.json.JSONObject;

import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Version;

class VersionCheckHandler extends JsonHttpResponseHandler {
    final SplashPage activity;

    VersionCheckHandler(SplashPage activity) {
        this.activity = activity;
    }

    public void onSuccess(JSONObject response) {
        String buildNum = response.optString("build");
        String notifTitle = response.optString("notification_title");
        String notifBody = response.optString("notification_body");
        try {
            Version currentVersion = new Version(this.activity.versionName);
            Version latestVersion = new Version(buildNum);
            // Only a result of exactly -1 counts as older. Any other result goes on to
            // registration.
            if (currentVersion.compareValues(latestVersion) == -1) {
                AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle(notifTitle).setMessage(notifBody).setPositiveButton("OK", new UpdateDialogListener(this)).create();
                // With outside touches ignored, the dialog's OK button is the only way forward.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            }
            // Reached only when no update dialog was shown, because that branch returns first.
            activity.registerDevice();
        } catch (Exception e) {
            Log.e("Version ERROR", "Invalid version number from server or device");
            AppUtils.showMessage(this.activity, "Fatal Error: wrong version.");
            this.activity.finish();
        }
    }

    public void onFailure(int statusCode, Throwable throwable, JSONObject response) {
        Log.e("omg android", statusCode + " " + throwable.getMessage());
        // This call passes true, where SplashRetryListener passes false.
        this.activity.openNextPage(true);
    }
}
