/*
 * Slides the fragment's delete button into view by rewriting its bottom and right margins on each
 * frame instead of applying a transform, so the final position stays after the animation ends. It
 * needs deleteButton to be set already.
 */
package ca.talsanix.impulse10.savedlist;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

class SlideAnimation extends Animation {
    final SavedDealsFragment fragment;

    SlideAnimation(SavedDealsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.deleteButton.getLayoutParams();
        // (int)(t*70 - 60): t=0 gives -60, the hidden margin, t=0.5 gives -25 and t=1 gives 10.
        params.bottomMargin = (int) (interpolatedTime * 70 - fragment.hiddenOffset);
        params.rightMargin = (int) (interpolatedTime * 70 - fragment.hiddenOffset);
        fragment.deleteButton.setLayoutParams(params);
    }
}
