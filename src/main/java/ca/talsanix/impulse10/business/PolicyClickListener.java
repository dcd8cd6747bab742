/*
 * Opens the policy_url string resource from the business home screen through OpenLinkListener.
 */
package ca.talsanix.impulse10.business;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.OpenLinkListener;

/**
 * Opens the privacy policy.
 */
class PolicyClickListener extends OpenLinkListener {
    PolicyClickListener(BizHomeActivity owner) {
        super(owner, R.string.policy_url);
    }
}
