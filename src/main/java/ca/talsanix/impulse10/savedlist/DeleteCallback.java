/*
 * Confirm action for deleting a saved deal: it shows a message, removes the deal's stored entry by
 * its id, then drops the deal from the host fragment's adapter at the captured list position.
 */
package ca.talsanix.impulse10.savedlist;

import ca.talsanix.impulse10.cluster.ActionCallback;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

class DeleteCallback implements ActionCallback {
    final DragListener parent;
    /**
     * List position of the dragged item when it was dropped.
     */
    final int position;

    DeleteCallback(DragListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onAction() {
        AppUtils.showMessage(parent.host.getActivity(), "Deleted");
        // The key is read before removeDeal, while the position still points at this deal.
        Prefs.removeDeal(parent.host.getActivity(),
                parent.host.adapter.getDealId(position));
        parent.host.adapter.removeDeal(position);
    }
}
