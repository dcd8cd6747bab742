package ca.talsanix.impulse10.main;

import android.support.v4.app.Fragment;

import ca.talsanix.impulse10.deals.DealListFragment;
import ca.talsanix.impulse10.map.DealMapFragment;
import ca.talsanix.impulse10.reward.RewardRedemptionFragment;
import ca.talsanix.impulse10.savedlist.SavedDealsFragment;

public class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final MainFrameActivity v;

    public MainPagerAdapter(MainFrameActivity paramMainFrameActivity, android.support.v4.app.FragmentManager paramx) {
        super(paramx);
        this.v = paramMainFrameActivity;
    }

    /**
     * Fragments are cached in the activity's map by name, so each position reuses one instance
     * across calls.
     */
    public Fragment getItem(int paramInt) {
        Fragment localFragment;
        if (paramInt == 0) {
            localFragment = (Fragment) this.v.fragments.get("FRAGMENT_MAP");
            if (localFragment == null) {
                localFragment = new DealMapFragment();
                this.v.fragments.put("FRAGMENT_MAP", localFragment);
            }
        } else if (paramInt == 1) {
            localFragment = (Fragment) this.v.fragments.get("FRAGMENT_LIST");
            if (localFragment == null) {
                localFragment = new DealListFragment();
                // Only the list turns on its options menu here; SettingFragment turns on its own.
                localFragment.setHasOptionsMenu(true);
                this.v.fragments.put("FRAGMENT_LIST", localFragment);
            }
        } else if (paramInt == 2) {
            localFragment = (Fragment) this.v.fragments.get("FRAGMENT_SAVED_LIST");
            if (localFragment == null) {
                localFragment = new SavedDealsFragment();
                this.v.fragments.put("FRAGMENT_SAVED_LIST", localFragment);
            }
        } else if (paramInt == 3) {
            localFragment = (Fragment) this.v.fragments.get("FRAGMENT_REWARD");
            if (localFragment == null) {
                localFragment = new RewardRedemptionFragment();
                this.v.fragments.put("FRAGMENT_REWARD", localFragment);
            }
        } else {
            // Any position other than 0 to 3 yields the settings fragment.
            localFragment = (Fragment) this.v.fragments.get("FRAGMENT_SETTING");
            if (localFragment == null) {
                localFragment = new SettingFragment();
                this.v.fragments.put("FRAGMENT_SETTING", localFragment);
            }
        }
        return localFragment;
    }

    /**
     * Five positions, 0 to 4.
     */
    public int getCount() {
        return 5;
    }
}
