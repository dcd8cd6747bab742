/*
 * Opens the policy_url resource. The activity is taken from the settings fragment at construction,
 * so the fragment must be attached then.
 */
package ca.talsanix.impulse10.main;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.OpenLinkListener;

/**
 * Opens the privacy policy.
 */
class SettingPolicyListener extends OpenLinkListener {
    SettingPolicyListener(SettingFragment owner) {
        super(owner.getActivity(), R.string.policy_url);
    }
}
