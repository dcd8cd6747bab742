// Stand-in for the Facebook Android SDK (sign-in, Graph, share, app events; not rebuilt): only the members this app calls.
// Results reach the callbacks directly, so there is no activity result to hand on.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false here; the SDK returns true for results it handles.
                    return false;
                }
            };
        }
    }
}
