/*
 * Builds a Facebook link share for the current deal, hands it to the activity's shareDialog, then
 * dismisses the progress dialog it was given. The description and the link both embed the stored
 * user id, and the preview image URL is derived from the activity's dealId.
 */
package ca.talsanix.impulse10.main;

import android.app.ProgressDialog;
import android.net.Uri;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.ActionCallback;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

import com.facebook.share.model.ShareLinkContent;

class FacebookShareAction implements ActionCallback {
    final CouponDetailsActivity activity;
    final ProgressDialog progressDialog;

    FacebookShareAction(CouponDetailsActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onAction() {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle("Great deal!")
                .setContentDescription(activity.getString(R.string.facebook_share_text, Prefs.getUserId(activity)))
                .setContentUrl(Uri.parse(activity.getString(R.string.talsanix_share_link_with_user, Prefs.getUserId(activity))))
                .setImageUrl(Uri.parse(AppUtils.getDealImageUrl(activity.dealId, activity.getApplicationContext())))
                .build();
        activity.shareDialog.show(content);

        // Dismissed as soon as show returns, whatever the user then does in the share dialog.
        this.progressDialog.dismiss();
    }
}
