package ca.talsanix.impulse10.business;

import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;

/**
 * Shows the deal-name help through AppUtils.showMessageDialog, with title and text from string resources.
 */
class DealNameInfoListener implements View.OnClickListener {
    final DealEditFragment fragment;

    DealNameInfoListener(DealEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.info_title_post_name), fragment.getString(R.string.info_text_post_name));

    }
}
