/*
 * Moves the pager to the page of the selected action bar tab and records that position as the
 * activity's initialTab.
 */
package ca.talsanix.impulse10.main;

import android.app.ActionBar;
import android.app.FragmentTransaction;

import ca.talsanix.impulse10.cluster.Prefs;

class MainTabListener implements ActionBar.TabListener {
    final MainFrameActivity activity;

    MainTabListener(MainFrameActivity activity) {
        this.activity = activity;
    }

    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        this.activity.pager.setCurrentItem(tab.getPosition());
        this.activity.initialTab = tab.getPosition();
        // Only the map and list tabs, positions 0 and 1, are stored as the preferred tab.
        // Selecting any other tab leaves the stored preference unchanged.
        if ((this.activity.initialTab == 0) || (this.activity.initialTab == 1))
            Prefs.setPrefTab(this.activity, this.activity.initialTab);
    }

    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }
}
