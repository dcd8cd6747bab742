package ca.talsanix.impulse10.business;

import android.support.v4.app.Fragment;
import android.support.v4.app.ah;
import android.support.v4.app.x;

import ca.talsanix.impulse10.main.HelpSlideFragment;

import java.util.HashMap;

/**
 * Serves the help slides, four in all.
 */
class HelpPagesAdapter extends ah {
    final BizHelpPagesActivity activity;

    private HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();

    public HelpPagesAdapter(BizHelpPagesActivity helpPagesActivity, x fm) {
        super(fm);
        activity = helpPagesActivity;
    }

    /**
     * Creates a new slide on every call and records it under its position, replacing any earlier
     * entry.
     */
    @Override
    public Fragment a(int i) {
        Fragment fragment = HelpSlideFragment.newInstance(i, true);
        fragmentCache.put(i, fragment);
        return fragment;
    }

    /**
     * HelpPageChangeListener sizes exactly four dots, so the two must stay in step.
     */
    @Override
    public int b() {
        return 4;
    }
}
