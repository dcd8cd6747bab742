package ca.talsanix.impulse10.main;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.app.AlertDialog;
import android.util.Log;

import org.json.JSONObject;

import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Version;

class VersionCheckHandler extends JsonHttpResponseHandler {
    final SplashPage v;

    VersionCheckHandler(SplashPage paramSplashPage) {
        this.v = paramSplashPage;
    }

    public void onSuccess(JSONObject paramJSONObject) {
        // optString gives an empty string for missing keys instead of throwing.
        String buildNum = paramJSONObject.optString("build");
        String notifTitle = paramJSONObject.optString("notification_title");
        String notifBody = paramJSONObject.optString("notification_body");
        try {
            Version localVersion1 = new Version(this.v.versionName);
            Version localVersion2 = new Version(buildNum);
            // Only an exact -1 shows the update dialog and stops; any other result registers the
            // device.
            if (localVersion1.compareValues(localVersion2) == -1) {
                AlertDialog localAlertDialog = new AlertDialog.Builder(this.v).setTitle(notifTitle).setMessage(notifBody).setPositiveButton("OK", new UpdateDialogListener(this)).create();
                // Touches outside the dialog do not close it.
                localAlertDialog.setCanceledOnTouchOutside(false);
                localAlertDialog.show();
                return;
            }
            v.registerDevice();
        } catch (Exception localException) {
            // Any failure while parsing or comparing versions ends the splash screen with a
            // message.
            Log.e("Version ERROR", "Invalid version number from server or device");
            AppUtils.showMessage(this.v, "Fatal Error: wrong version.");
            this.v.finish();
        }
    }

    public void onFailure(int paramInt, Throwable paramThrowable, JSONObject paramJSONObject) {
        Log.e("omg android", paramInt + " " + paramThrowable.getMessage());
        this.v.openNextPage(true);
    }
}
