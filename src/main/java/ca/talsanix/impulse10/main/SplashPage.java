package ca.talsanix.impulse10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import ca.talsanix.impulse10.R;

import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.DeviceIdentifier;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.util.Date;

/**
 * Launch screen. It initializes the SDKs, then checks the network, then runs the version check,
 * and registers the device before the delayed move to the next page.
 */
public class SplashPage extends Activity {
	/**
	 * Delay between openNextPage and SplashDelayTask running: 1500 ms.
	 */
	private final int splashDelayMs = 1500;
	private long startTime = 0;
	private final long maxWaitMs = 5000;
	String versionName = "";
	Intent nextIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		// initialize fabric, pass app context and the twitter api
		Fabric.with(this, new Crashlytics(), new Twitter(authConfig));

		// initialize facebook SDK if not already
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(getApplicationContext());
		}
		setContentView(R.layout.splash);
		// check the network before starting the version check
		checkNetwork();
	}

	private void checkNetwork() {
		// make sure tracker is initialized through this activity
		AppState.getTracker(this);
		// Offline, checkAppVersion is not called here; what follows is left to SplashRetryListener
		// when OK is pressed.
		if (AppUtils.isNetworkAvailable(this)) {
			// normal startup - check version and device
			this.checkAppVersion();
		} else {
			// ask user to enter offline mode
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle("Network unavailable")
					.setMessage("You are going to enter the offline mode.")
					.setPositiveButton("OK", new SplashRetryListener(this)).create();
			// An outside tap cannot dismiss the dialog, so the only way on is the OK button.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	// STEP1 - check for updates first
	private void checkAppVersion() {
		// record the time for check app version
		startTime = new Date().getTime();

		PackageManager manager = SplashPage.this.getPackageManager();
		try {
			// If this fails, versionName stays "" and AppState.setVersion is skipped, but the
			// version request is still sent.
			PackageInfo info = manager.getPackageInfo(SplashPage.this.getPackageName(), 0);
			SplashPage.this.versionName = info.versionName;
			AppState.setVersion(versionName);
		} catch (Exception e) {
			Log.e("Check App Version ERROR", e.getMessage());
		}

		// setup HTTP request for version check
		AsyncHttpClient client = new AsyncHttpClient();
		client.setMaxRetriesAndTimeout(2, 4000);

		RequestParams params = new RequestParams();
		params.put("android", "yes");
		params.put("key", getString(R.string.web_key));

		// The answer arrives later in VersionCheckHandler; this method returns first.
		client.post(getString(R.string.web_root) + "app_update_notice.php", params, new VersionCheckHandler(this));
	}

	// STEP3 - go to the next page if no updates required
	final void openNextPage(boolean showHelp) {
		if (showHelp) {
			nextIntent = new Intent(SplashPage.this, HelpPagesActivity.class);
		} else {
			nextIntent = new Intent(SplashPage.this, StartActivity.class);
		}

		// complete the logic after the splash time
		final Handler handler = new Handler();
		// nextIntent is set before posting so the delayed task can read it. The Handler runs on
		// the thread that created it, here the main thread.
		handler.postDelayed(new SplashDelayTask(this), this.splashDelayMs);
	}

	// STEP2 - try to send device info and receive userId
	final void registerDevice() {
		boolean userFound = false;
		SharedPreferences mPrefs = getApplicationContext().getSharedPreferences(getString(R.string.user_pref), Context.MODE_PRIVATE);

		final SharedPreferences.Editor prefsEditor = mPrefs.edit();

		// check if user id generated before and get device id
		String deviceId = mPrefs.getString("device_id", null);
		// First run has no stored device_id, so a new id is generated, gpsFlag is set, and
		// userFound stays false so help pages show.
		if (deviceId == null) {
			deviceId = new DeviceIdentifier(SplashPage.this).getId().toString();
			AppState.gpsFlag = true;
		} else {
			// mark user found, so that help page will not show
			userFound = true;
		}
		// check if device type is set before
		String deviceType = mPrefs.getString("device_type", null);
		// Built once, e.g. "android-" + Build.DEVICE, then reused from prefs on later launches.
		if (deviceType == null) {
			deviceType = "android-" + Build.DEVICE;
			prefsEditor.putString("device_type", deviceType);
		}

		// create HTTP request to register device
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("device_id", deviceId);
		params.put("device_type", deviceType);
		params.put("android", "yes");
		params.put("key", getString(R.string.web_key));
		// The commit below runs before this async reply arrives and saves only device_type; later
		// edits through this editor need their own commit.
		client.post(getString(R.string.web_root) + "get_user.php", params, new SaveUserIdHandler(this, prefsEditor));

		// save the device type
		prefsEditor.commit();

		// decide where to go next
		boolean showHelp = true;
		if (userFound) {
			// user has been created, don't show help screens
			showHelp = false;
		}

		// Navigation does not wait for get_user.php to answer.
		openNextPage(showHelp);
	}
}
