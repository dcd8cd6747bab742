/*
 * Posts a deal only after both of the activity's form fragments accept their input, and then hands
 * both fragments' data maps to postDeal.
 */
package ca.talsanix.impulse10.business;

import android.view.View;

import java.util.HashMap;

class DealEditValidateListener implements View.OnClickListener {
    final DealEditActivity activity;

    DealEditValidateListener(DealEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // dealFragment and conditionsFragment must hold these fragment types for the casts.
        // isComplete runs only after validateForm returns true, and a false from either one posts
        // nothing.
        if (((DealEditFragment) activity.dealFragment).validateForm()) {
            if (((EditConditionsFragment)activity.conditionsFragment).isComplete()) {
                HashMap<String, Object> dealData = ((DealEditFragment)activity.dealFragment).getFormData();
                HashMap<String, Object> conditionData = ((EditConditionsFragment)activity.conditionsFragment).collectConditions();

                activity.postDeal(dealData, conditionData);
            }
        }
    }
}
