/*
 * Bound to the edit button, this starts DealEditActivity with the row's Deal under the
 * edit_deal_obj extra, which requires Deal to be Serializable or Parcelable.
 */
package ca.talsanix.impulse10.business;

import android.content.Intent;
import android.view.View;

import ca.talsanix.impulse10.model.Deal;

class EndDealListener implements View.OnClickListener {

	final DealAdapter adapter;
	final Deal deal;

	EndDealListener(DealAdapter adapter, Deal deal) {
		super();
		this.adapter = adapter;
		this.deal = deal;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.context, DealEditActivity.class);
		intent.putExtra("edit_deal_obj", this.deal);
		this.adapter.context.startActivity(intent);
		
	}
}
