/*
 * Home screen that shows the stored balance, category buttons that open MainFrameActivity with
 * different tab listeners, and a Facebook login button. Creation starts the reward-constants
 * request, the daily reward alarm unless Prefs.tryStartReminder succeeds, the rating prompt,
 * location tracking and, when Play Services are present and no token has been sent, push
 * registration. A location delivered by BaseLocationActivity through onLocationAvailable is copied
 * into AppState, where sendUserLocation reads it later. HTTP replies go to separate handler
 * classes that each receive this activity. The Facebook callback manager and trackers exist only
 * when the user was not logged in at creation, so the later lifecycle methods null-check them.
 */
package ca.talsanix.impulse10.main;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.reward.RewardAlarm;
import ca.talsanix.impulse10.services.RegistrationIntentService;

import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.BaseLocationActivity;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.cluster.RatingPrompt;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Calendar;

public class StartActivity extends BaseLocationActivity {

	RelativeLayout mainLayout;
	LinearLayout balanceLayout;

	TextView balanceText;
	TextView earnText;
	TextView redeemText;

	ImageView allButton;
	ImageView foodButton;
	ImageView shopButton;
	ImageView todoButton;

	Button bizButton;

	LoginButton facebookButton;
	TextView loggedOnText;

	private CallbackManager callbackManager;
	private AccessTokenTracker accessTokenTracker;
	private AccessToken accessToken;
	private ProfileTracker profileTracker;

	float earnedAmount = 0.0f;
	/**
	 * Two fixed decimals with at least one integer digit, so 5.5f becomes "5.50" and 0.123f
	 * becomes "0.12".
	 */
	NumberFormat currencyFormat = new DecimalFormat("#0.00");

	@Override
	protected void onLocationAvailable() {
		// Only a non-null fix is stored, so a missing location leaves the one already in AppState
		// in place.
		if (lastLocation != null) AppState.setLocation(lastLocation);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Pairs with disconnect in onStop, so whatever BaseLocationActivity connects is held only
		// while this activity is started.
		connect();
	}

	@Override
	protected void onStop() {
		super.onStop();

		disconnect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_new);

		this.allButton = (ImageView) this.findViewById(R.id.btn_home_cat_all);
		this.foodButton = (ImageView) this.findViewById(R.id.btn_home_cat_food);
		this.shopButton = (ImageView) this.findViewById(R.id.btn_home_cat_shop);
		this.todoButton = (ImageView) this.findViewById(R.id.btn_home_cat_todo);

		this.loggedOnText = (TextView) this.findViewById(R.id.tv_fb_logname);

		this.bizButton = (Button) this.findViewById(R.id.btn_home_go_biz);
		this.facebookButton = (LoginButton) this.findViewById(R.id.btn_login_facebook);

		// A logged-in user sees only the stored name; only the else branch creates the callback
		// manager and trackers, which onActivityResult and onDestroy rely on.
		if (Prefs.isFbLoggedIn(this)) {
			this.facebookButton.setVisibility(View.INVISIBLE);
			// set user name
			this.loggedOnText.setText("Logged on as " + Prefs.getFbName(this));
		} else {
			this.facebookButton.setVisibility(View.VISIBLE);
			// permission
			this.facebookButton.setReadPermissions(Arrays.asList("public_profile", "email"));
			this.setupFacebookLogin();
		}

		// Needs a theme with an action bar; without one getActionBar() returns null and the setup
		// calls below throw.
		final ActionBar actionbar = getActionBar();

		// set actionbar
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayUseLogoEnabled(false);
		actionbar.setDisplayHomeAsUpEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);

		// create an action bar button
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionbar.setCustomView(getLayoutInflater().inflate(R.layout.actionbar_home, null), params);

		// android 5.0 status bar setup
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setStatusBarColor exists only from API 21, hence the version check, and this flag
			// must be set for the color to take effect.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor("#CCCCCC"));
		}

		// Must come after bizButton and the four category buttons are found above, because it
		// attaches listeners to them.
		this.setupCategoryClicks();

		this.mainLayout = (RelativeLayout) this.findViewById(R.id.rel_home_main);
		this.balanceLayout = (LinearLayout) this.findViewById(R.id.lnl_home_balance);
		this.balanceText = (TextView) this.findViewById(R.id.tv_home_balance_val);
		this.earnText = (TextView) this.findViewById(R.id.tv_home_earn_text);
		this.redeemText = (TextView) this.findViewById(R.id.btn_home_go_redeem);

		// This placeholder matters to onResume, which never overwrites "loading...", so some other
		// code has to replace it with the first real value.
		this.balanceText.setText("loading...");

		// add underline and global font to text views
		this.redeemText.setText(Html.fromHtml("<u>Redeem Giftcard</u>"));
		this.redeemText.setOnClickListener(new MainFrameTabClickListener(StartActivity.this));

		this.balanceText.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
		this.earnText.setTypeface(Typeface.create("sans-serif", Typeface.ITALIC));
		this.redeemText.setTypeface(Typeface.create("sans-serif", Typeface.BOLD_ITALIC));

		// With density 2.0 the base is 10, giving 11 dip for the balance and 10 for the other two;
		// the large layout triples the base to 30, giving 31 and 30.
		float density = getResources().getDisplayMetrics().density;
		float minLevelFontSize = 5f * density;
		// The large layout is recognised by the tag on rel_home_main, and that branch also sets
		// AppState.networkFlag.
		if ("layout_large".equalsIgnoreCase((String) this.mainLayout.getTag())) {
			// larger text for the large layout
			minLevelFontSize = minLevelFontSize * 3.0f;
			AppState.networkFlag = true;
		}
		this.balanceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, minLevelFontSize + 1.0f);
		this.earnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, minLevelFontSize);
		this.redeemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, minLevelFontSize);

		this.fetchRewardConstants();

		// The daily alarm is scheduled here only when tryStartReminder returns false.
		if (!Prefs.tryStartReminder(StartActivity.this)) {
			//set the alarm
			this.scheduleRewardAlarm();
		}

		// Any exception from the rating prompt is logged, so it cannot stop the rest of onCreate.
		try {
			// show application rating prompt
			RatingPrompt.show(this);
		} catch (Exception e) {
			Log.e("Appirater ERROR", e.getMessage());
		}

		this.startLocationTracking(true);
		this.checkLocationSettings();

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Registration starts only while "sentTokenToServer" in the default preferences is false
		// and checkPlayServices passes.
		boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
		if (checkPlayServices() && !sentToken) {
			// Start IntentService to register this application
			Intent intent = new Intent(this, RegistrationIntentService.class);
			startService(intent);
		}
	}

	/**
	 * Returns true only for SUCCESS; a recoverable error shows the Play Services fix dialog with
	 * request code 9000, an unsupported device finishes this activity, and both return false.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
			} else {
				Log.i("StartActivity", "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Creates the callback manager the login button reports into, then the access-token and
	 * profile trackers, both built with this activity.
	 */
	private void setupFacebookLogin() {
		this.callbackManager = CallbackManager.Factory.create();

		this.facebookButton.registerCallback(callbackManager, new FacebookLoginCallback(StartActivity.this));

		// setup facebook access and profile tracker
		this.accessTokenTracker = new AccessTokenChangeTracker(this);
		// Keeps the token that is current when the login is set up.
		this.accessToken = AccessToken.getCurrentAccessToken();
		this.profileTracker = new ProfileChangeTracker(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// pass the result on to the facebook login
		if (this.callbackManager != null) {
			// Forwarding lets the login button's callback see the result of the Facebook login
			// screen.
			this.callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The four category listeners share one Intent instance, each receiving it together with this
	 * activity.
	 */
	private void setupCategoryClicks() {
		this.bizButton.setOnClickListener(new HelpPagesClickListener(StartActivity.this));

		Intent mainFrameIntent = new Intent(StartActivity.this, MainFrameActivity.class);

		this.allButton.setOnClickListener(new TabZeroClickListener(this, mainFrameIntent));
		this.todoButton.setOnClickListener(new TabThreeClickListener(this, mainFrameIntent));
		this.foodButton.setOnClickListener(new TabOneClickListener(this, mainFrameIntent));
		this.shopButton.setOnClickListener(new TabFourClickListener(this, mainFrameIntent));
	}

	/**
	 * Only the hour is changed, so a call at 14:37:12 sets the first trigger to 08:37:12 on the
	 * same day, which has already passed.
	 */
	public void scheduleRewardAlarm() {
		Intent alarmIntent = new Intent(this, RewardAlarm.class);
		alarmIntent.putExtra("notificationId", 8001);

		//Set the alarm to start at 8 o'clock
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 8);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and updates its
		// extras, so calling again replaces the alarm instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		//Set up the alarm manager. Set it to go off once a day.
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device, and the interval 24 * 60 * 60 * 1000 is 86,400,000 ms, one
		// day.
		alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 24 * 60 * 60 * 1000, pendingIntent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the options menu is empty.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// update view with latest preference values
		float balanceNum = Prefs.getBalance(this);
		// A stored balance of 12.5 gives "$12.50".
		String latestBalanceText = "$" + currencyFormat.format(balanceNum);
		String currentText = this.balanceText.getText().toString();
		// don't show the loading text again if already got value
		if (!currentText.equalsIgnoreCase("loading...") && !currentText.equalsIgnoreCase(latestBalanceText)) {
			// The text changes only when the view no longer shows "loading..." and differs from
			// the new value, compared case-insensitively.
			this.balanceText.setText(latestBalanceText);
		}

		// Logs 'app install' and 'app activate' App Events.
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Logs 'app deactivate' App Event.
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The trackers exist only when the Facebook login was set up at create time.
		if (this.accessTokenTracker != null) this.accessTokenTracker.stopTracking();
		if (this.profileTracker != null) this.profileTracker.stopTracking();
	}


	/**
	 * Does nothing until AppState holds a location, then posts the user id, the coordinates and
	 * the current AppState category, with the reply going to EmptyJsonHandler.
	 */
	final void sendUserLocation() {
		if (AppState.getLocation() == null) return;

		double latitude = AppState.defaultLocation.latitude;
		double longitude = AppState.defaultLocation.longitude;

		Location appLocation = AppState.getLocation();
		if (appLocation != null) {
			latitude = appLocation.getLatitude();
			longitude = appLocation.getLongitude();
		}

		// initialize the HTTP library
		AsyncHttpClient client = new AsyncHttpClient();
		// setup HTTP parameters
		RequestParams params = new RequestParams();
		params.put("user_id", Prefs.getUserId(getApplicationContext()));
		params.put("latitude", Double.toString(latitude));
		params.put("longitude", Double.toString(longitude));
		// The category is AppState.getState() sent as a decimal string.
		params.put("category", Integer.toString(AppState.getState()));
		params.put("android", "yes");
		params.put("key", getString(R.string.web_key));
		// send the user location to the server
		client.post(getString(R.string.web_root) + "post_user_location.php", params, new EmptyJsonHandler(StartActivity.this));
	}

	/**
	 * Sends no user id, only the platform flag and web key, and ConfigLoadHandler handles the
	 * reply.
	 */
	private void fetchRewardConstants() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("android", "yes");
		params.put("key", getString(R.string.web_key));
		client.post(getString(R.string.web_root) + "get_user_reward_constants.php", params, new ConfigLoadHandler(StartActivity.this));
	}

	/**
	 * Posts the stored user id, and BalanceResponseHandler, which holds this activity, receives
	 * the reply.
	 */
	final void fetchUserBalance() {
		// initialize the HTTP library
		AsyncHttpClient client = new AsyncHttpClient();
		// setup HTTP parameters
		RequestParams params = new RequestParams();
		params.put("user_id", Prefs.getUserId(getApplicationContext()));
		params.put("android", "yes");
		params.put("key", getString(R.string.web_key));
		client.post(getString(R.string.web_root) + "get_user_balance.php", params, new BalanceResponseHandler(StartActivity.this));
	}
}
