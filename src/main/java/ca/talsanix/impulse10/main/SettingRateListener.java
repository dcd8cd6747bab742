/*
 * Opens the market_uri resource. The activity is taken from the settings fragment at construction,
 * so the fragment must be attached then.
 */
package ca.talsanix.impulse10.main;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.OpenLinkListener;

/**
 * Opens the app's store page to rate it.
 */
class SettingRateListener extends OpenLinkListener {
    SettingRateListener(SettingFragment owner) {
        super(owner.getActivity(), R.string.market_uri);
    }
}
