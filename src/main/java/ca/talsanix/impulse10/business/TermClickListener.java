/*
 * Opens the terms_url string resource from the business home screen through OpenLinkListener.
 */
package ca.talsanix.impulse10.business;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.OpenLinkListener;

/**
 * Opens the terms of use.
 */
class TermClickListener extends OpenLinkListener {
    TermClickListener(BizHomeActivity owner) {
        super(owner, R.string.terms_url);
    }
}
