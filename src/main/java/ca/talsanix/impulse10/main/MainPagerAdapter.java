/*
 * Maps the five tabs of the main screen to their fragments: map, deal list, saved list, reward and
 * settings. Fragments are cached by string key in the activity's fragments map. Each one is built
 * only when its key is absent, and other code can find it under the same key.
 */
package ca.talsanix.impulse10.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ca.talsanix.impulse10.deals.DealListFragment;
import ca.talsanix.impulse10.map.DealMapFragment;
import ca.talsanix.impulse10.reward.RewardRedemptionFragment;
import ca.talsanix.impulse10.savedlist.SavedDealsFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    final MainFrameActivity activity;

    public MainPagerAdapter(MainFrameActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    /**
     * Positions 0 to 3 pick fixed fragments. Any other position, including 4, falls through to the
     * settings fragment.
     */
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = this.activity.fragments.get("FRAGMENT_MAP");
            if (fragment == null) {
                fragment = new DealMapFragment();
                this.activity.fragments.put("FRAGMENT_MAP", fragment);
            }
        } else if (position == 1) {
            fragment = this.activity.fragments.get("FRAGMENT_LIST");
            if (fragment == null) {
                fragment = new DealListFragment();
                // The deal list gets its options menu flag only when it is first created.
                // SettingFragment sets its own flag in onCreateView.
                fragment.setHasOptionsMenu(true);
                this.activity.fragments.put("FRAGMENT_LIST", fragment);
            }
        } else if (position == 2) {
            fragment = this.activity.fragments.get("FRAGMENT_SAVED_LIST");
            if (fragment == null) {
                fragment = new SavedDealsFragment();
                this.activity.fragments.put("FRAGMENT_SAVED_LIST", fragment);
            }
        } else if (position == 3) {
            fragment = this.activity.fragments.get("FRAGMENT_REWARD");
            if (fragment == null) {
                fragment = new RewardRedemptionFragment();
                this.activity.fragments.put("FRAGMENT_REWARD", fragment);
            }
        } else {
            fragment = this.activity.fragments.get("FRAGMENT_SETTING");
            if (fragment == null) {
                fragment = new SettingFragment();
                this.activity.fragments.put("FRAGMENT_SETTING", fragment);
            }
        }
        return fragment;
    }

    public int getCount() {
        // The tab listeners use page and tab positions interchangeably, so this count should match
        // the number of tabs.
        return 5;
    }
}
