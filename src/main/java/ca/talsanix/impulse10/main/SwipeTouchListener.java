/*
 * Watches touches on a help page view for horizontal swipes. The press and release x positions are
 * stored on HelpPageFragment, and a release more than 50 pixels left of the press is logged as a
 * swipe left. Every event is then passed on to the container, and its return value is returned as
 * this listener's consumed flag.
 */
package ca.talsanix.impulse10.main;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ca.talsanix.impulse10.cluster.AppUtils;

class SwipeTouchListener implements View.OnTouchListener {
    final HelpPageFragment fragment;
    final ViewGroup container;

    SwipeTouchListener(HelpPageFragment fragment, ViewGroup container)
    {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchDownX keeps the x position of the press; touchUpX below receives the x position
                // of the release.
                fragment.touchDownX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                fragment.touchUpX = motionEvent.getX();
                // Example: down at 300 and up at 220 give a distance of 80 > 50, and 300 > 220, so
                // "swipe left" is logged. A rightward swipe of the same size passes this check but
                // logs nothing.
                if (Math.abs(fragment.touchUpX - fragment.touchDownX)>50)
                {
                    if (fragment.touchDownX >fragment.touchUpX )
                    {
                        AppUtils.logEvent(fragment.getActivity(), "swipe left");
                    }
                }
                break;
        }
        return container.onTouchEvent(motionEvent);
    }
}
