/*
 * Shows the redeem info dialog, with AppState.clickValue divided by 100 and formatted to two
 * decimals in its text, so a value of 5 appears as 0.05. The options menu item shows the same
 * dialog.
 */
package ca.talsanix.impulse10.reward;

import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;

class RedeemInfoClickListener implements View.OnClickListener {
        final RewardRedemptionFragment fragment;

    RedeemInfoClickListener(RewardRedemptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.redeem_info_title), fragment.getString(R.string.redeem_info_text, fragment.moneyFormat.format(AppState.clickValue/100.0f)));
    }
}
