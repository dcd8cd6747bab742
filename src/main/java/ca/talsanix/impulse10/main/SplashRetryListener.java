/*
 * Retries from a splash dialog by calling openNextPage with false, whichever button was pressed.
 */
package ca.talsanix.impulse10.main;

import android.content.DialogInterface;

class SplashRetryListener implements DialogInterface.OnClickListener {
    final SplashPage activity;

    SplashRetryListener(SplashPage activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.openNextPage(false);
    }
}
