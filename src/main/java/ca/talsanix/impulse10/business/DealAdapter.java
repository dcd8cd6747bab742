/*
 * Binds a list of Deal objects to rows that show each deal's name, business, location, dates,
 * category, approval status and counters, with an image loaded through Picasso. Each row has an
 * edit button that opens DealEditActivity, plus end and remove buttons that ask for confirmation
 * through listener classes, which then call endDeal. endDeal posts to the server and drops the
 * deal from the list at once; EndDealResponseHandler reads the deals field to put it back on
 * failure. getCount and getItem are overridden to read only the deals field, so setDeals and
 * sortDeals can swap in a new list.
 */
package ca.talsanix.impulse10.business;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.model.Deal;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class DealAdapter extends ArrayAdapter {

	Context context;
	/**
	 * Rows come from this list. sortDeals and setDeals replace it, and endDeal and
	 * EndDealResponseHandler change it in place. The list given to super is only the first one, so
	 * counts and items reach the rows through the overrides below.
	 */
	ArrayList<Deal> deals;

	public DealAdapter(Context context, ArrayList<Deal> deals) {
		super(context, R.layout.row_deal, deals);
		this.context = context;
		this.deals = deals;
	}

	@Override
	public int getCount() {
		return this.deals.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getDeal(position);
	}

	public Deal getDeal(int position) {
		return this.deals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so the same deal gets a different id after the list is
		// reversed or a deal is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is an earlier row offered for reuse. Its holder, stored as the tag, saves
		// the findViewById lookups, and every field is rewritten below so nothing from the earlier
		// deal stays.
		View rowView = convertView;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		DealViewHolder holder;

		if (rowView == null) {
			rowView = inflater.inflate(R.layout.row_posted_deal, null);

			holder = new DealViewHolder();
			holder.dealImage = (ImageView) rowView.findViewById(R.id.iv_posted_dealimage);
			holder.address = (TextView) rowView.findViewById(R.id.tv_posted_row_address);
			holder.category = (TextView) rowView.findViewById(R.id.tv_posted_row_category);
			holder.bizName = (TextView) rowView.findViewById(R.id.tv_posted_row_bizname);
			holder.duration = (TextView) rowView.findViewById(R.id.tv_posted_row_duration);
			holder.status = (TextView) rowView.findViewById(R.id.tv_posted_row_status);
			holder.dealName = (TextView) rowView.findViewById(R.id.tv_posted_row_dealname);
			holder.phone = (TextView) rowView.findViewById(R.id.tv_posted_row_phone);
			holder.website = (TextView) rowView.findViewById(R.id.tv_posted_row_website);
			holder.redeemed = (TextView) rowView.findViewById(R.id.tv_posted_row_redeemed);
			holder.saved = (TextView) rowView.findViewById(R.id.tv_posted_row_saved);
			holder.shared = (TextView) rowView.findViewById(R.id.tv_posted_row_shared);
			holder.viewed = (TextView) rowView.findViewById(R.id.tv_posted_row_viewed);
			holder.impressed = (TextView) rowView.findViewById(R.id.tv_posted_row_impressed);
			holder.editButton = (ImageView) rowView.findViewById(R.id.btn_edit_deal);
			holder.endButton = (ImageView) rowView.findViewById(R.id.btn_end_deal);
			holder.removeButton = (ImageView) rowView.findViewById(R.id.btn_remove_deal);
			holder.approvedControls = (LinearLayout) rowView.findViewById(R.id.lnl_biz_approved_controls);
			holder.unapprovedControls = (LinearLayout) rowView.findViewById(R.id.lnl_biz_unapproved_controls);

			rowView.setTag(holder);

		} else {
			holder = (DealViewHolder) rowView.getTag();
		}

		Deal deal = this.getDeal(position);

		Picasso.with(this.context).load(AppUtils.getDealImageUrl(deal.id, this.context)).resize(150, 150).centerCrop().placeholder(R.drawable.deal_image_place_holder).into(holder.dealImage);

		String sDealname = "";
		if (!AppUtils.isEmpty(deal.dealName)) {
			sDealname = deal.dealName;
		}

		String sBizname = "";
		if (!AppUtils.isEmpty(deal.businessName)) {
			sBizname = deal.businessName;
		}

		// A unit is prefixed only when there is an address: unit "4" with address "A" gives "#4
		// A", and a unit with no address gives an empty location.
		String sLocation = "";
		if (!AppUtils.isEmpty(deal.address)) {
			if (AppUtils.isEmpty(deal.unit)) {
				sLocation = deal.address;
			} else {
				sLocation = "#" + deal.unit + " " + deal.address;
			}
		}

		// Times are in seconds and scaled to milliseconds. The long cast makes the product long,
		// so 3,000,000 s becomes 3,000,000,000 ms instead of overflowing int.
		String sStartDate = DateFormat.format("MMM dd, yy", deal.startTime * (long) 1000).toString();
		String sEndDate = DateFormat.format("MMM dd, yy", deal.endTime * (long) 1000).toString();
		String sDuration = "Duration: ";

		if (!AppUtils.isEmpty(sStartDate)) {
			sDuration += sStartDate + " - " + sEndDate;
		}

		String[] mItems = this.context.getResources().getStringArray(R.array.imp_category_array);

		// deal.category is used as an index into the category string array, so it must lie between
		// 0 and the array length minus one, or this line throws.
		String sCategory = "Category: " + mItems[deal.category];

		if (AppUtils.isEmpty(sCategory)) {
			sCategory += "N/A";
		}

		String sStatus = "Status: ";

		// approval and pending
		if ("1".equalsIgnoreCase(deal.approvalStatus)) {
			sStatus += "Approved";
		} else {
			sStatus += "Pending";
		}

		String sClickCount = "clicked by: " + Integer.toString(deal.clickCount) + " consumers";
		String sRedeemedCount = "redeemed by: " + Integer.toString(deal.redeemedCount) + " consumers";
		String sSavedCount = "saved by: " + Integer.toString(deal.savedCount) + " consumers";
		String sSharedCount = "shared by: " + Integer.toString(deal.sharedCount) + " consumers";
		// The count goes through Math.round, so a fractional value such as 12.6 shows as 13.
		String sViewCount = "viewed by: " + Long.toString(Math.round(deal.viewCount)) + " consumers";

		holder.dealName.setText(sDealname);
		holder.bizName.setText(sBizname);
		holder.category.setText(sCategory);
		holder.address.setText(sLocation);
		holder.duration.setText(sDuration);
		holder.phone.setText("Phone: " + deal.phone);
		holder.website.setText("Web: " + deal.website);
		holder.status.setText(sStatus);
		// The viewed field shows the click count and the impressed field shows the view count.
		holder.viewed.setText(sClickCount);
		holder.redeemed.setText(sRedeemedCount);
		holder.shared.setText(sSharedCount);
		holder.saved.setText(sSavedCount);
		holder.impressed.setText(sViewCount);

		// INVISIBLE alone would keep the hidden bar's space, so its height is also set to 0 and
		// the shown bar's height is set back to WRAP_CONTENT. Both bars are set in each branch
		// because a recycled row may hold the other state.
		if (deal.isUnapproved()) {
			holder.unapprovedControls.setVisibility(View.VISIBLE);
			holder.unapprovedControls.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.approvedControls.setVisibility(View.INVISIBLE);
			holder.approvedControls.getLayoutParams().height = 0;
		} else {
			holder.unapprovedControls.setVisibility(View.INVISIBLE);
			holder.unapprovedControls.getLayoutParams().height = 0;
			holder.approvedControls.setVisibility(View.VISIBLE);
			holder.approvedControls.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

		}

		this.bindButtons(holder, deal);

		return rowView;

	}

	private void bindButtons(DealViewHolder holder, Deal deal) {

		// New listeners are bound on every getView, so a recycled row's buttons act on the deal
		// now shown. The edit button gets EndDealListener, which opens the editor.
		holder.editButton.setOnClickListener(new EndDealListener(this, deal));
		holder.endButton.setOnClickListener(new EndDealClickListener(this, deal));
		holder.removeButton.setOnClickListener(new DeleteDealClickListener(this, deal));

	}

	/**
	 * Nothing is sent when offline. When online, the deal is removed from the list at once,
	 * without waiting for the server's reply; a failed request puts it back.
	 */
	void endDeal(Deal deal) {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		// The server gets the deal id and the stored user id, plus the fixed android flag and the
		// key string resource.
		params.put("deal_id", deal.id);
		params.put("android", "yes");
		params.put("key", this.context.getString(R.string.web_key));
		params.put("user_id", Prefs.getUserId(this.context));

		// Both the end and the remove confirmations reach this method. remove matches by equals,
		// and the handler holds the same Deal instance, so a failure adds it back at the end of
		// the list rather than in its old place.
		if (AppUtils.isNetworkAvailable(this.context)) {
			client.post(this.context.getString(R.string.web_root) + "end_deal.php", params, new EndDealResponseHandler(this, deal));

			this.deals.remove(deal);
			this.notifyDataSetChanged();

		}

	}

	/**
	 * Copies the current list, reverses the copy and installs it as a new list, so [A, B, C]
	 * becomes [C, B, A]. The logging loop afterwards changes nothing.
	 */
	public void sortDeals(SortOrder sortOrder) {
		ArrayList<Deal> dealHolder = new ArrayList<Deal>();

		Log.d("adaptor sorting", "length=" + this.deals.size());
		for (int i = 0; i < this.deals.size(); i++) {
			try {
				dealHolder.add(this.deals.get(i));

			} catch (Exception e) {
			}

		}

		// reverse it with collections
		Log.d("adaptor sorting", "sortedlist=" + dealHolder.size());
		Collections.reverse(dealHolder);

		// clear our original list and stuff back in
		this.deals = new ArrayList<Deal>();

		for (Deal d : dealHolder) {

			this.deals.add(d);

		}

		Log.d("adaptor sorting", "new array=" + this.deals.size());
		for (int i = 0; i < this.deals.size(); i++) {
			try {
				if (!AppUtils.isEmpty(this.deals.get(i).dealName)) {

					Log.d("adaptor sorting", "deal_name=" + this.deals.get(i).dealName);
				}
			} catch (Exception e) {

			}

		}

		this.notifyDataSetChanged();
	}

	/**
	 * Copies the given list so later changes to the caller's list do not reach the adapter, then
	 * reverses it through sortDeals, so rows appear in the opposite order to the input.
	 */
	public void setDeals(ArrayList<Deal> deals) {

		this.deals = new ArrayList<Deal>();
		this.deals.addAll(deals);

		this.sortDeals(SortOrder.LATEST);

		this.notifyDataSetChanged();
	}
}
