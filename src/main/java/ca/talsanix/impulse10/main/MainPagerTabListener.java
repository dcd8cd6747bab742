/*
 * Selects the action bar tab that matches each newly selected pager page, so swiping keeps the
 * tabs in step.
 */
package ca.talsanix.impulse10.main;

import android.support.v4.view.ViewPager;

class MainPagerTabListener extends ViewPager.SimpleOnPageChangeListener {
    final MainFrameActivity activity;

    MainPagerTabListener(MainFrameActivity activity) {
        this.activity = activity;
    }

    public void onPageSelected(int position) {
        this.activity.getActionBar().setSelectedNavigationItem(position);
    }
}
