/*
 * Keeps the help pages screen in step with the pager. On each page change it records the current
 * page on the activity, enlarges the dot for that page and relabels the skip button.
 */
package ca.talsanix.impulse10.main;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import ca.talsanix.impulse10.R;

class HelpPagesPageChangeListener implements ViewPager.OnPageChangeListener {
    final HelpPagesActivity activity;

    HelpPagesPageChangeListener(HelpPagesActivity activity) {
        this.activity = activity;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        this.activity.currentPage = position;
        if ((this.activity.dots != null) && (this.activity.dots.size() > 0)) {
            // The loop reads dots 0 to 3, so the list needs at least four views. The selected dot
            // gets 20 by 20 and the rest get 15 by 15.
            for (int i = 0; i < 4; i++) {
                ImageView dot = this.activity.dots.get(i);
                if (i == this.activity.currentPage) {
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
        // With 4 pages, only index 3 shows ENTER, and every earlier page shows SKIP.
        if (position == this.activity.pagerAdapter.getCount() - 1)
            this.activity.skipButton.setText("ENTER");
        else
            this.activity.skipButton.setText("SKIP");
    }

    public void onPageScrollStateChanged(int state) {
    }
}
