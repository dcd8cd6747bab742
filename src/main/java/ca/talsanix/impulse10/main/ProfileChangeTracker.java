/*
 * Reacts to a new Facebook profile on StartActivity. It logs the login, hides the activity's
 * Facebook button, stores the name in Prefs and shows it in loggedOnText.
 */
package ca.talsanix.impulse10.main;

import android.view.View;

import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

class ProfileChangeTracker extends ProfileTracker {

    final StartActivity activity;

    ProfileChangeTracker(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
        // A logout clears the profile: there is no name to show.
        if (newProfile == null) return;
        AppUtils.logEvent(activity, "Logged in as "+newProfile.getName());
        activity.facebookButton.setVisibility(View.INVISIBLE);
        Prefs.setFbName(activity, newProfile.getName());
        // The label uses the name read back from Prefs just after it was written, not the profile
        // object directly.
        activity.loggedOnText.setText("Logged on as "+Prefs.getFbName(activity));
    }
}
