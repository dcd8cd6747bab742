/*
 * Keeps the help pager's indicator in step with the selected page. It records the page on the
 * activity, enlarges the matching dot and shrinks the others, and switches the skip button's label
 * on the last page. The scroll callbacks do nothing.
 */
package ca.talsanix.impulse10.business;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import ca.talsanix.impulse10.R;

class HelpPageChangeListener implements ViewPager.OnPageChangeListener {
    final BizHelpPagesActivity activity;

    HelpPageChangeListener(BizHelpPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        // The loop always reads exactly four dots, matching HelpPagesAdapter's count, so a
        // non-empty dots list must hold at least four entries.
        if (activity.dots != null && activity.dots.size() > 0) {
            for (int index = 0; index < 4; index++) {
                ImageView dot = activity.dots.get(index);
                // Sizes are set in pixels: 20 by 20 for the selected dot and 15 by 15 for the
                // rest.
                if (index == activity.currentPage) {
                    dot.setImageResource(R.drawable.helppage_dot_focus);
                    dot.getLayoutParams().height = 20;
                    dot.getLayoutParams().width = 20;
                } else {
                    dot.setImageResource(R.drawable.helppage_dot_normal);
                    dot.getLayoutParams().height = 15;
                    dot.getLayoutParams().width = 15;
                }
            }
        }
        // The last page shows ENTER instead of SKIP. If getCount() returns 4, that is position 3.
        if (position == activity.pagerAdapter.getCount() - 1) {
            activity.skipButton.setText("ENTER");
        } else {
            activity.skipButton.setText("SKIP");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
