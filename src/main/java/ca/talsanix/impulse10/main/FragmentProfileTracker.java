/*
 * Reacts to a new Facebook profile on the help page. It logs the login, hides the fragment's
 * Facebook login button, stores the name in Prefs and shows it in loggedOnText.
 */
package ca.talsanix.impulse10.main;

import android.view.View;

import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

class FragmentProfileTracker extends ProfileTracker {

    final HelpPageFragment fragment;

    FragmentProfileTracker(HelpPageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
        // A logout clears the profile: there is no name to show.
        if (newProfile == null) return;
        AppUtils.logEvent(fragment.getActivity(), "Logged in as "+newProfile.getName());
        fragment.facebookLoginButton.setVisibility(View.INVISIBLE);
        Prefs.setFbName(fragment.getActivity(), newProfile.getName());
        // The label uses the name read back from Prefs just after it was written, not the profile
        // object directly.
        fragment.loggedOnText.setText("Logged on as " + Prefs.getFbName(fragment.getActivity()));
    }
}
