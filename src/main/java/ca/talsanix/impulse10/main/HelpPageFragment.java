/*
 * Builds one page of a paged help flow, choosing a location-permission, intro, Facebook login or
 * touch page from the "page" argument given to newInstance. Each page attaches listeners that hold
 * this fragment, and the fragment keeps the switch, login button and Facebook objects as fields so
 * that onActivityResult and onDestroy can reach them. A result with request code 1 clears the
 * waiting flag and, on RESULT_OK, hides the location switch, and every result is passed to the
 * Facebook callback manager when one exists. That manager and the profile tracker exist only if
 * the login page was built while the user was not logged in.
 */
package ca.talsanix.impulse10.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.talsanix.impulse10.R;

import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

import com.facebook.CallbackManager;
import com.facebook.ProfileTracker;
import com.facebook.login.widget.LoginButton;
import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.Switch;

import java.util.Arrays;

public class HelpPageFragment extends Fragment {
	/**
	 * Read from the arguments in onCreate; any value outside 0 to 3 falls back to the location
	 * page.
	 */
	private int pageIndex;

	/**
	 * Set only when the location page is built, which is why onActivityResult checks it for null.
	 */
	private Switch locationSwitch;

	// facebook integration
	private CallbackManager callbackManager;
	LoginButton facebookLoginButton;
	TextView loggedOnText;
	private ProfileTracker profileTracker;

	private boolean awaitingLocationResult = false;
	float touchDownX;
	float touchUpX;

	/**
	 * Stores the page number in the argument bundle, which Android keeps across fragment
	 * recreation, and onCreate reads it back from there.
	 */
	public static HelpPageFragment newInstance(int page) {
		HelpPageFragment fragment = new HelpPageFragment();

		Bundle args = new Bundle();
		args.putInt("page", page);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the fragment to be created through newInstance; without arguments
		// getArguments() returns null and this line throws.
		pageIndex = getArguments().getInt("page");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup page;

		// For example, newInstance(2) gives the login page and newInstance(7) falls to the
		// default, showing the location page.
		switch (pageIndex) {
			case 0:
				page = this.createLocationPage(inflater, container);
				break;
			case 1:
				page = this.createIntroPage(inflater, container);
				break;
			case 2:
				page = this.createLoginPage(inflater, container);
				break;
			case 3:
				page = this.createTouchPage(inflater, container);
				break;
			default:
				page = this.createLocationPage(inflater, container);
				break;
		}

		return page;
	}

	private ViewGroup createLocationPage(LayoutInflater inflater, ViewGroup container) {
		// inflate the root layout out of the xml file
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.help_pages_new_1, container, false);

		// The notice text is only rewritten when the location status is 3 or more; below that the
		// switch stays visible and the layout's own text is kept.
		TextView locationNotice = (TextView) layout.findViewById(R.id.tv_help_loc_notice);

		// handle location setting switch state change
		this.locationSwitch = (Switch) layout.findViewById(R.id.swbtn_location);
		this.locationSwitch.setOncheckListener(new HelpSwitchListener(HelpPageFragment.this));

		// change the message below switch to provide feedback on current location privilege
		if (AppUtils.getLocationStatus(getActivity()) < 3) {
			this.locationSwitch.setVisibility(View.VISIBLE);
		} else {
			this.locationSwitch.setVisibility(View.INVISIBLE);
			locationNotice.setText("You have accessed the finest location.");
			locationNotice.setTextColor(Color.parseColor("#A4DB95"));
		}

		return layout;
	}

	private ViewGroup createIntroPage(LayoutInflater inflater, ViewGroup container) {
		// inflate the intro layout out of the xml file
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.help_pages_new_2, container, false);

		return layout;
	}

	private ViewGroup createLoginPage(LayoutInflater inflater, ViewGroup container) {
		// inflate the root layout out of the xml file
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.help_pages_new_3, container, false);

		// facebook login button
		this.facebookLoginButton = (LoginButton) layout.findViewById(R.id.btn_login_facebook);
		this.loggedOnText = (TextView) layout.findViewById(R.id.tv_fb_logname);

		// A logged-in user sees only the stored name; setupFacebookLogin runs only in the else
		// branch, so callbackManager and profileTracker stay null on this path.
		if (Prefs.isFbLoggedIn(getActivity())) {
			this.facebookLoginButton.setVisibility(View.INVISIBLE);
			// set user name
			this.loggedOnText.setText("Logged on as " + Prefs.getFbName(getActivity()));
		} else {
			this.facebookLoginButton.setVisibility(View.VISIBLE);
			// permission
			this.facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
			// Registers the callback on the button found above, so facebookLoginButton must be
			// assigned before this call.
			this.setupFacebookLogin();
		}

		ButtonFlat skipButton = (ButtonFlat) layout.findViewById(R.id.btn_skip);
		skipButton.setOnClickListener(new FragmentDelayedClickListener(HelpPageFragment.this));

		return layout;
	}

	/**
	 * Creates the callback manager that the login button reports into, then a profile tracker that
	 * holds this fragment; both stay null on every page except a not-logged-in login page.
	 */
	private void setupFacebookLogin() {
		this.callbackManager = CallbackManager.Factory.create();

		this.facebookLoginButton.registerCallback(callbackManager, new FragmentFacebookLoginCallback(HelpPageFragment.this));

		// setup facebook profile tracker
		this.profileTracker = new FragmentProfileTracker(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 clears the waiting flag; the switch is hidden only on RESULT_OK and only
		// if the location page created it.
		if (requestCode == 1) {
			this.awaitingLocationResult = false;
			if (resultCode == Activity.RESULT_OK) {
				// hide the location service switch
				if (this.locationSwitch != null) {
					this.locationSwitch.setVisibility(View.INVISIBLE);
				}
			}
		}
		// pass the result on to the facebook login
		if (this.callbackManager != null) {
			// Runs for every request code, including 1, so the Facebook SDK sees each result this
			// fragment receives.
			this.callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The tracker exists only when the login page set up the Facebook login.
		if (this.profileTracker != null) {
			// Stops the tracker so it no longer reports profile changes to this fragment after it
			// is destroyed.
			this.profileTracker.stopTracking();
		}
	}

	/**
	 * The whole page layout takes the touches, and SwipeTouchListener gets both this fragment and
	 * that layout.
	 */
	private ViewGroup createTouchPage(LayoutInflater inflater, ViewGroup container) {
		// inflate the root layout out of the xml file
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.help_pages_new_4, container, false);

		// set touch listener on panel that will handle event
		layout.setOnTouchListener(new SwipeTouchListener(HelpPageFragment.this, layout));

		return layout;
	}
}
