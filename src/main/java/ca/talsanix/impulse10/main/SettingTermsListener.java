/*
 * Opens the terms_url resource. The activity is taken from the settings fragment at construction,
 * so the fragment must be attached then.
 */
package ca.talsanix.impulse10.main;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.OpenLinkListener;

/**
 * Opens the terms of use.
 */
class SettingTermsListener extends OpenLinkListener {
    SettingTermsListener(SettingFragment owner) {
        super(owner.getActivity(), R.string.terms_url);
    }
}
