/*
 * Receives the outcome of a Facebook share started from the coupon details screen. A successful
 * share is reported and followed by a reward constants fetch. Reports are throttled per deal
 * through the shared AppState.lastSeen map of deal id to last report time. Cancel and error only
 * show a short message.
 */
package ca.talsanix.impulse10.main;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import java.util.Date;

import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;

class FacebookShareCallback implements FacebookCallback {
    final CouponDetailsActivity activity;

    FacebookShareCallback(CouponDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        handleShareResult((Sharer.Result) result);
    }

    /**
     * Handles result of sharing.
     *
     * @param result Share result.
     */
    public void handleShareResult(Sharer.Result result) {
        // Becomes true on the first share of a deal, or when the last report is older than 300000
        // ms. A second share after 120000 ms is not reported, but the progress dialog is still
        // dismissed.
        boolean handled = false;
        if ((AppState.lastSeen.containsKey(activity.dealId))) {
            long elapsed = new Date().getTime() - AppState.lastSeen.get(activity.dealId);
            // report a deal's share at most once every five minutes
            if (elapsed > 300000L) {
                handled = true;
            }
        } else {
            handled = true;
        }
        if (handled) {
            /* Report the share method */
            activity.reportShareMethod(ShareMethod.METHOD_FACEBOOK.toString());
            AppState.lastSeen.put(activity.dealId, new Date().getTime());
            activity.fetchRewardConstants();
        }

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        AppUtils.showMessage(activity, "FB:cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        AppUtils.showMessage(activity, "FB:error=" + error.getMessage());
    }
}
