/*
 * Opens a confirmation dialog once validateRedeemSelection passes, filling its text with the card
 * name, the amount and the saved address and unit. Accepting it runs ConfirmRedeemCallback, which
 * posts the request. A failed check shows its own message and opens nothing.
 */
package ca.talsanix.impulse10.reward;

import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;

class ConfirmRedeemClickListener implements View.OnClickListener {
        final RewardRedemptionFragment fragment;

    ConfirmRedeemClickListener(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.validateRedeemSelection()) {
            AppUtils.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.redeem_confirm_title), fragment.getString(R.string.redeem_confirm_text,
                    fragment.cardName(fragment.selectedCard),
                    fragment.selectedAmount,
                    fragment.savedAddress.get("address_full") + "\n UNIT " + fragment.savedAddress.get("unit")), "CONFIRM", new ConfirmRedeemCallback(this));
        }
    }
}
