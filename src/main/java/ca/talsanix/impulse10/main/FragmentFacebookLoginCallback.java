/*
 * Handles the outcome of a Facebook login started from HelpPageFragment. On success it marks the
 * user as logged in and asks the Graph API for the user's own profile;
 * FragmentFbProfileRequestCallback receives that answer and forwards it to the server. Cancel and
 * error show a short message through the fragment's activity.
 */
package ca.talsanix.impulse10.main;

import android.os.Bundle;

import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

class FragmentFacebookLoginCallback implements FacebookCallback<LoginResult> {
    final HelpPageFragment fragment;

    FragmentFacebookLoginCallback(HelpPageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        handleLoginResult(loginResult);
    }

    public void handleLoginResult(LoginResult loginResult) {
        // The flag is set before the profile request, so it stays set even if the Graph request
        // fails later.
        Prefs.setFbLoggedIn(fragment.getActivity(), true);
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new FragmentFbProfileRequestCallback(this)
        );
        Bundle parameters = new Bundle();
        // The Graph API returns only the fields named here; id, name and email are the ones
        // FragmentFbProfileRequestCallback sends on.
        parameters.putString("fields", "id,name,email,gender, birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        AppUtils.showMessage(fragment.getActivity(), "login cancel");
    }

    @Override
    public void onError(FacebookException exception) {
        AppUtils.showMessage(fragment.getActivity(), "login error");
    }
}
