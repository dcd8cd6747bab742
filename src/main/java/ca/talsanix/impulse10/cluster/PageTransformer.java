/*
 * ViewPager calls transformPage with each page's offset: 0 is centred, -1 is one page left and 1
 * is one page right.
 */
package ca.talsanix.impulse10.cluster;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Help pages fade and shrink slightly as they slide out, and the reverse as they come in.
 */
public class PageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0);
        } else {
            // Scale follows 1 - |position| but stops at 0.85. At 0.1 the page is at 90% size and
            // opacity; at 0.5 it is at 85% size and 50% opacity.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            page.setAlpha(1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
