package ca.talsanix.impulse10.main;

import android.app.ActionBar;

import ca.talsanix.impulse10.cluster.Prefs;

class MainTabListener implements ActionBar.TabListener {
    final MainFrameActivity v;

    MainTabListener(MainFrameActivity paramMainFrameActivity) {
        this.v = paramMainFrameActivity;
    }

    /**
     * Moves the pager to the tab and remembers it; only positions 0 and 1, the map and the list,
     * are saved as default.
     */
    public void onTabSelected(ActionBar.Tab paramTab, android.app.FragmentTransaction paramFragmentTransaction) {
        this.v.pager.setCurrentItem(paramTab.getPosition());
        this.v.initialTab = paramTab.getPosition();
        if ((this.v.initialTab == 0) || (this.v.initialTab == 1))
            Prefs.setPrefTab(this.v, this.v.initialTab);
    }

    public void onTabUnselected(ActionBar.Tab paramTab, android.app.FragmentTransaction paramFragmentTransaction) {
    }

    public void onTabReselected(ActionBar.Tab paramTab, android.app.FragmentTransaction paramFragmentTransaction) {
    }
}
