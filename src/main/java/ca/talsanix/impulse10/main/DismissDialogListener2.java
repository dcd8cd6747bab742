package ca.talsanix.impulse10.main;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final CouponDetailsActivity activity;

    DismissDialogListener2(CouponDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface animalDialog, int clickedPosition) {
        animalDialog.dismiss();
    }
}
