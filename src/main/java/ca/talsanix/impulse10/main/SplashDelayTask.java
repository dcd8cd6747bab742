package ca.talsanix.impulse10.main;

import ca.talsanix.impulse10.R;

class SplashDelayTask
    implements Runnable
{
    final SplashPage v;

    SplashDelayTask(SplashPage paramSplashPage)
    {
        this.v = paramSplashPage;
    }

    /**
     * nextIntent must be set before this runs; finishing keeps the splash off the back stack.
     */
    public void run()
    {
        this.v.startActivity(this.v.nextIntent);
        this.v.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.v.finish();
    }
}
