/*
 * Click listener that calls showPreview on the DealEditActivity it holds, the same call
 * DealEditSubmitListener makes.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

class DealEditRetryListener implements View.OnClickListener {
    final DealEditActivity activity;

    DealEditRetryListener(DealEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPreview();
    }
}
