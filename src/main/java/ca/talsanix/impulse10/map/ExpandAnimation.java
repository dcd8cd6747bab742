/*
 * Grows a view's layout height linearly from zero to a target height; DealMapFragment.expandView
 * uses it to open the deal list.
 */
package ca.talsanix.impulse10.map;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {

    final DealMapFragment fragment;
    final View view;
    final int targetHeight;

    ExpandAnimation(final DealMapFragment fragment, final View view, final int targetHeight) {
        this.fragment = fragment;
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int newHeight;
        // The last frame sets the exact target because the cast truncates; e.g. a target of 340
        // gives 170 at 0.5 and exactly 340 at 1.
        newHeight = (interpolatedTime == 1)
                ? targetHeight
                : (int) (targetHeight * interpolatedTime);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();

    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
