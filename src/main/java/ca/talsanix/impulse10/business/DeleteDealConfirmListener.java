/*
 * Runs when removal is confirmed and calls endDeal on the adapter with the click listener's deal,
 * the same call an end confirmation makes.
 */
package ca.talsanix.impulse10.business;

import ca.talsanix.impulse10.cluster.ActionCallback;

class DeleteDealConfirmListener implements ActionCallback {

	final DeleteDealClickListener listener;

	DeleteDealConfirmListener(DeleteDealClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onAction() {
		listener.adapter.endDeal(listener.deal);
	}

}
