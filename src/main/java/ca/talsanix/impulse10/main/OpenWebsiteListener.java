/*
 * Opens the coupon's website URL in whatever app handles ACTION_VIEW for it.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class OpenWebsiteListener implements View.OnClickListener {
	final CouponDetailsActivity activity;

	OpenWebsiteListener(CouponDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String url = this.activity.websiteUrl;
		// Any exception, such as no app being able to handle the URI, is logged and swallowed, so
		// the click simply does nothing visible.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
			this.activity.startActivity(intent);
		} catch (Exception e) {
			Log.e("Show website", e.getMessage());
		}
	}
}
