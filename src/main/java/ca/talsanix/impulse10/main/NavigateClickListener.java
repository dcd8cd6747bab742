/*
 * Builds a Google Maps directions URL from the coordinates stored on the coupon details activity
 * and opens it.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class NavigateClickListener implements View.OnClickListener {
    final CouponDetailsActivity activity;

    NavigateClickListener(CouponDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens directions from the user to the merchant in a maps app.
     */
    public void onClick(View view) {
        // The coordinates are joined as Java's default double text, with saddr as the user and
        // daddr as the merchant. The fields are read at tap time.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="
                + activity.userLatitude + "," + activity.userLongitude
                + "&daddr=" + activity.merchantLatitude + "," + activity.merchantLongitude));
        activity.startActivity(intent);
    }
}
