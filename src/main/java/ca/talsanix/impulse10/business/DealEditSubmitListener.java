/*
 * Click listener that asks its DealEditActivity to show the deal preview and does nothing else.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

class DealEditSubmitListener implements View.OnClickListener {
    final DealEditActivity activity;

    DealEditSubmitListener(DealEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPreview();

    }
}
