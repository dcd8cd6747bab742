/*
 * Handles taps on the delete button. While the button is still tucked away, a tap slides it in.
 * Once it is shown, a tap only opens a dialog explaining drag-to-delete.
 */
package ca.talsanix.impulse10.savedlist;

import android.view.View;

import ca.talsanix.impulse10.cluster.AppUtils;

class DeleteClickListener implements View.OnClickListener {
    final SavedDealsFragment fragment;

    DeleteClickListener(SavedDealsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isDeleteButtonShown()) {
            fragment.slideInDeleteButton();
        } else {
            AppUtils.showMessageDialog(fragment.getActivity(), "Delete saved deal",
                    "To DELETE: 'LONG PRESS' the deal, 'DRAG' and 'DROP to the garbage can at the corner.'");
        }
    }
}
