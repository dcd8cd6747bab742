/*
 * Shows a message dialog with the category info title and text from string resources when the
 * category info button is tapped.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;

class CategoryInfoClickListener implements View.OnClickListener {
    final EditBasicFragment fragment;
    CategoryInfoClickListener(EditBasicFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        AppUtils.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.info_title_post_category), fragment.getString(R.string.info_text_post_category));
    }
}
