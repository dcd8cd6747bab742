package ca.talsanix.impulse10.main;

import android.support.v4.app.Fragment;

import java.util.HashMap;

class HelpPagesAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    final HelpPagesActivity v;
    private HashMap<Integer, Fragment> fragments;

    public HelpPagesAdapter(HelpPagesActivity paramHelpPagesActivity, android.support.v4.app.FragmentManager paramx) {
        super(paramx);
        this.fragments = new HashMap();
        this.v = paramHelpPagesActivity;
    }

    /**
     * Builds a new fragment on every call; the map keeps only the latest one per position.
     */
    public Fragment getItem(int paramInt) {
        HelpPageFragment localHelpPageFragment = HelpPageFragment.newInstance(paramInt);
        this.fragments.put(Integer.valueOf(paramInt), localHelpPageFragment);
        return localHelpPageFragment;
    }

    /**
     * Four pages; the dot loop in HelpPagesPageChangeListener assumes the same count.
     */
    public int getCount() {
        return 4;
    }
}
