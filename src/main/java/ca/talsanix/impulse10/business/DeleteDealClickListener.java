/*
 * Handles the remove button on a deal row by showing a confirmation dialog. Confirming runs
 * DeleteDealConfirmListener, which calls the adapter's endDeal with this listener's deal.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.model.Deal;

class DeleteDealClickListener implements View.OnClickListener {

	final DealAdapter adapter;
	final Deal deal;

	DeleteDealClickListener(DealAdapter adapter, Deal deal) {
		super();
		this.adapter = adapter;
		this.deal = deal;
	}

	@Override
	public void onClick(View v) {

		AppUtils.showConfirmDialog(adapter.context, "DELETE DEAL?",
				"Remove this deal from Post Management view?", "REMOVE",
				new DeleteDealConfirmListener(this));

	}

}
