/*
 * Opens the share-mode gift box when tapped while online. It reveals the reward bag and redeem
 * button, computes the reward, adds it to the locally stored balance and marks the screen as
 * collected. Offline, it shows a network error instead.
 */
package ca.talsanix.impulse10.reward;

import android.view.View;

import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

class GiftBoxClickListener implements View.OnClickListener {
    final RewardPresentationActivity activity;

    GiftBoxClickListener(RewardPresentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(activity)) {
            activity.redeemButton.setVisibility(View.VISIBLE);
            activity.messageText.setText("Share another deal tomorrow\nfor your next reward!");

            activity.bagsLayout1.setVisibility(View.VISIBLE);
            activity.boxImage.setVisibility(View.INVISIBLE);

            /* Here compute and display rewards */
            float computedValue = activity.computeReward();

            // Incremented after computeReward, which reads this count, so the first gift ever
            // opened is computed with a count of 0.
            Prefs.addSharedWithFriends(activity, 1);

            activity.valueText.setText("$" + activity.moneyFormat.format(computedValue));

            /* Reward the user's balance */
            float balance = Prefs.getBalance(activity);
            Prefs.setBalance(activity, balance + computedValue);

            // Lets onBackPressed finish without the leave confirmation.
            activity.collected = true;
        } else {
            AppUtils.showNetworkError(activity);
        }
    }
}
