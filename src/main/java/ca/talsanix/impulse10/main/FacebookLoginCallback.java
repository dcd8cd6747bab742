/*
 * Handles the outcome of a Facebook login started from StartActivity. On success it marks the user
 * as logged in and asks the Graph API for the user's own profile; FbProfileRequestCallback
 * receives that answer and forwards it to the server. Cancel and error only show a short message.
 */
package ca.talsanix.impulse10.main;

import android.os.Bundle;

import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    final StartActivity activity;

    FacebookLoginCallback(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        handleLoginResult(loginResult);
    }

    public void handleLoginResult(LoginResult loginResult) {
        // The flag is set before the profile request, so it stays set even if the Graph request
        // fails later.
        Prefs.setFbLoggedIn(activity, true);
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new FbProfileRequestCallback(this)
        );
        Bundle parameters = new Bundle();
        // The Graph API returns only the fields named here; id, name and email are the ones
        // FbProfileRequestCallback sends on.
        parameters.putString("fields", "id,name,email,gender, birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        AppUtils.showMessage(activity, "login cancel");
    }

    @Override
    public void onError(FacebookException exception) {
        AppUtils.showMessage(activity, "login error");
    }
}
