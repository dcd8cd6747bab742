package ca.talsanix.impulse10.main;

import android.support.v4.view.co;

class MainPagerTabListener extends co {
    final MainFrameActivity v;

    MainPagerTabListener(MainFrameActivity paramMainFrameActivity) {
        this.v = paramMainFrameActivity;
    }

    /**
     * Keeps the action bar tab in step with the pager position.
     */
    public void a(int paramInt) {
        this.v.getActionBar().setSelectedNavigationItem(paramInt);
    }
}
