/*
 * Has no logic: its nine public view fields start null and are filled and read by whatever code
 * builds the saved-deal rows.
 */
package ca.talsanix.impulse10.savedlist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a saved-deal row's child views.
 */
class DealViewHolder {
    public ImageView thumbnail;
    public TextView title;
    public TextView businessName;
    public TextView distance;
    public TextView address;
    public TextView expireDate;
    public ImageView direction;
    public ImageView expiredIcon;
    public ImageView toDetailArrow;
}
