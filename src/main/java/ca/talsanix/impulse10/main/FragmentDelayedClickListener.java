/*
 * On a click, posts a DelayedActivityRunnable to a Handler on the current thread's looper, so the
 * help page's activity is told it is done 100 ms later.
 */
package ca.talsanix.impulse10.main;

import android.os.Handler;
import android.view.View;

class FragmentDelayedClickListener implements View.OnClickListener {
    final HelpPageFragment fragment;

    FragmentDelayedClickListener(HelpPageFragment fragment)
    {
        this.fragment  = fragment;
    }

    @Override
    public void onClick(View v) {
        Runnable runnable = new DelayedActivityRunnable(this);
        Handler h = new Handler();
        h.postDelayed(runnable, 100);
    }
}
