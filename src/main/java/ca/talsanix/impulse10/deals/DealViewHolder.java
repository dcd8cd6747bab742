/*
 * Keeps the row_deal child views of one list row, so DealListAdapter.getView can reuse them from
 * the row's tag.
 */
package ca.talsanix.impulse10.deals;

import android.widget.ImageView;
import android.widget.TextView;

class DealViewHolder {
    public ImageView image;
    public TextView title;
    public TextView businessName;
    public TextView distance;
    public TextView address;
    public TextView expireDate;
    public ImageView directionIcon;
}
