/*
 * Pager adapter for a fixed set of four help slides, each made by HelpSlideFragment.newInstance
 * with its position and true.
 */
package ca.talsanix.impulse10.business;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import ca.talsanix.impulse10.main.HelpSlideFragment;

import java.util.HashMap;

class HelpPagesAdapter extends FragmentStatePagerAdapter {
    final BizHelpPagesActivity activity;

    /**
     * Maps each position to the last fragment made for it, and getItem replaces the entry whenever
     * that page is built again.
     */
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();

    public HelpPagesAdapter(BizHelpPagesActivity helpPagesActivity, FragmentManager fm) {
        super(fm);
        activity = helpPagesActivity;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = HelpSlideFragment.newInstance(i, true);
        fragmentCache.put(i, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
