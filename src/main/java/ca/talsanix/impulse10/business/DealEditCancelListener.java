/*
 * Click listener that closes the deal edit screen by finishing the DealEditActivity it holds.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

class DealEditCancelListener implements View.OnClickListener {
    final DealEditActivity activity;

    DealEditCancelListener(DealEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
