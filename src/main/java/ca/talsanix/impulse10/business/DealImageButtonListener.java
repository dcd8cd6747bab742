/*
 * Image click listener that opens the fragment's image chooser dialog and clears any missing-image
 * error that validateForm set on the image label.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

class DealImageButtonListener implements View.OnClickListener {
    final DealEditFragment fragment;

    DealImageButtonListener(DealEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showImageChooser();
        fragment.dealImageLabel.setError(null);

    }
}
