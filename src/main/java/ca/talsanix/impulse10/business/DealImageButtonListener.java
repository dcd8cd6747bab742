package ca.talsanix.impulse10.business;

import android.view.View;

/**
 * Opens the image chooser and clears any earlier missing-image error on the label.
 */
class DealImageButtonListener implements View.OnClickListener {
    final DealEditFragment f;

    DealImageButtonListener(DealEditFragment fragment) {
        f = fragment;
    }

    @Override
    public void onClick(View view) {
        f.showImageChooser();
        f.dealImageLabel.setError(null);

    }
}
