/*
 * Supplies a fixed four help pages to a ViewPager and creates a new page fragment by position on
 * each request. Each created fragment is also recorded in a map keyed by position, replacing any
 * earlier one for that position.
 */
package ca.talsanix.impulse10.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.HashMap;

class HelpPagesAdapter extends FragmentStatePagerAdapter {
    final HelpPagesActivity activity;
    private HashMap<Integer, Fragment> fragments;

    public HelpPagesAdapter(HelpPagesActivity activity, FragmentManager manager) {
        super(manager);
        this.fragments = new HashMap();
        this.activity = activity;
    }

    public Fragment getItem(int position) {
        HelpPageFragment fragment = HelpPageFragment.newInstance(position);
        this.fragments.put(position, fragment);
        return fragment;
    }

    public int getCount() {
        return 4;
    }
}
