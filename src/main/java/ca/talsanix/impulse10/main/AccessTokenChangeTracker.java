/*
 * Tracks Facebook access token changes for StartActivity; the change callback has an empty body,
 * so a new or cleared token triggers nothing here.
 */
package ca.talsanix.impulse10.main;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

class AccessTokenChangeTracker extends AccessTokenTracker {

    final StartActivity activity;

    AccessTokenChangeTracker(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
    }
}
