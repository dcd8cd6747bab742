/*
 * Runs when the redeem confirmation is accepted, and sends the gift card request through the
 * fragment of the listener that opened the dialog.
 */
package ca.talsanix.impulse10.reward;

import ca.talsanix.impulse10.cluster.ActionCallback;

class ConfirmRedeemCallback implements ActionCallback {
        final ConfirmRedeemClickListener parentListener;

    ConfirmRedeemCallback(ConfirmRedeemClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onAction() {
        parentListener.fragment.postGiftCardRequest();
    }
}
