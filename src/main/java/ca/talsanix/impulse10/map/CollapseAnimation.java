/*
 * Shrinks a view's layout height linearly from a starting height toward zero.
 * DealMapFragment.collapseView creates it with the view's measured height.
 */
package ca.talsanix.impulse10.map;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {

    final DealMapFragment fragment;
    final View view;
    final int startHeight;

    CollapseAnimation(final DealMapFragment fragment, final View view, final int initialHeight) {
        this.fragment = fragment;
        this.view = view;
        this.startHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // The final frame at time 1 sets nothing, so the last earlier frame's height remains; e.g.
        // startHeight 300 at 0.5 gives 300 - 150 = 150.
        if(interpolatedTime != 1){
            int newHeight = startHeight - (int)(startHeight * interpolatedTime);
            view.getLayoutParams().height = newHeight;

            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
