/*
 * Plain holder for the views of one row in the list of a business's posted deals: its picture,
 * details, counters, and the edit, end and remove buttons. Keeping it as the row's tag lets a
 * reused row reach its views without looking them up again.
 */
package ca.talsanix.impulse10.business;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a recycled posted-deal row's child views, stored as the row's tag.
 */
class DealViewHolder {
    public ImageView dealImage;
    public TextView address;
    public TextView category;
    public TextView bizName;
    public TextView duration;
    public TextView status;
    public TextView dealName;
    public TextView phone;
    public TextView website;
    public TextView redeemed;
    public TextView saved;
    public TextView shared;
    public TextView viewed;
    public TextView impressed;
    public ImageView editButton;
    public ImageView endButton;
    public ImageView removeButton;
    public LinearLayout approvedControls;
    public LinearLayout unapprovedControls;
}
