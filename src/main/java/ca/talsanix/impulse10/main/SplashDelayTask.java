/*
 * A Runnable that leaves the splash screen for the activity's nextIntent with a fade and finishes
 * the splash. nextIntent must be set before this runs.
 */
package ca.talsanix.impulse10.main;

import ca.talsanix.impulse10.R;

class SplashDelayTask
    implements Runnable
{
    final SplashPage activity;

    SplashDelayTask(SplashPage activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        this.activity.startActivity(this.activity.nextIntent);
        this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.activity.finish();
    }
}
