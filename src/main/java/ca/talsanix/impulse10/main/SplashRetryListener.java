package ca.talsanix.impulse10.main;

import android.content.DialogInterface;

class SplashRetryListener implements DialogInterface.OnClickListener {
    final SplashPage v;

    SplashRetryListener(SplashPage paramSplashPage) {
        this.v = paramSplashPage;
    }

    /**
     * Retries with false; the version-check failure path passes true.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.v.openNextPage(false);
    }
}
