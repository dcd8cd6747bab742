/*
 * Handles the end button by showing a confirmation dialog whose text includes the deal name in
 * upper case, so dealName must not be null. Confirming runs EndDealConfirmListener, which calls
 * the adapter's endDeal.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.model.Deal;

class EndDealClickListener implements View.OnClickListener {
	
	final DealAdapter adapter;
	final Deal deal;

	EndDealClickListener(DealAdapter adapter, Deal deal) {
		super();
		this.adapter = adapter;
		this.deal = deal;
	}

	@Override
	public void onClick(View v) {

		AppUtils.showConfirmDialog(adapter.context,
				adapter.context.getString(R.string.ask_end_deal_title),
				 adapter.context.getString(R.string.ask_end_deal_text,
						deal.dealName.toUpperCase()),
				 "END DEAL", new EndDealConfirmListener(this));

	}

}
