package ca.talsanix.impulse10.business;

import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;

/**
 * Shows the deal-image help through AppUtils.showMessageDialog, with title and text from string resources.
 */
class DealImageInfoListener implements View.OnClickListener {
    final DealEditFragment fragment;

    DealImageInfoListener(DealEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.info_title_post_image), fragment.getString(R.string.info_text_post_image));

    }
}
