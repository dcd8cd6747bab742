package ca.talsanix.impulse10.main;

import android.support.v4.view.ViewPager;

class MainPagerTabListener extends ViewPager.SimpleOnPageChangeListener {
    final MainFrameActivity v;

    MainPagerTabListener(MainFrameActivity paramMainFrameActivity) {
        this.v = paramMainFrameActivity;
    }

    /**
     * Keeps the action bar tab in step with the pager position.
     */
    public void onPageSelected(int paramInt) {
        this.v.getActionBar().setSelectedNavigationItem(paramInt);
    }
}
