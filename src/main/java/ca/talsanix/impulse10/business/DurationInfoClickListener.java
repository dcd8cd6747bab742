/*
 * Shows a message dialog with the duration info title and text from string resources when the
 * duration info button is tapped.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;

class DurationInfoClickListener implements View.OnClickListener {
    final EditBasicFragment fragment;

    DurationInfoClickListener(EditBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.info_title_post_duration), fragment.getString(R.string.info_text_post_duration));
    }
}
