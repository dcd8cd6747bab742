/*
 * Runs when ending a deal is confirmed and passes the click listener's deal to the adapter's
 * endDeal.
 */
package ca.talsanix.impulse10.business;

import ca.talsanix.impulse10.cluster.ActionCallback;

class EndDealConfirmListener implements ActionCallback {

	final EndDealClickListener listener;

	EndDealConfirmListener(EndDealClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onAction() {
		listener.adapter.endDeal(listener.deal);
	}

}
