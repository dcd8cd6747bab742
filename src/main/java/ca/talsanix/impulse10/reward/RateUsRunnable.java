/*
 * When run, shows a confirmation dialog that asks the user to rate the app; its RATE US button
 * runs RateUsCallback with this runnable.
 */
package ca.talsanix.impulse10.reward;

import ca.talsanix.impulse10.cluster.AppUtils;

class RateUsRunnable implements Runnable {
    final RewardPresentationActivity activity;

    RateUsRunnable(RewardPresentationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.showConfirmDialog(activity,
                "Like Dealspot?",
                "If you like this app please give us a 5 star review, that's sure will motivate us to hunt down more amazing deals for you!",
                "RATE US", new RateUsCallback(this));
    }
}
