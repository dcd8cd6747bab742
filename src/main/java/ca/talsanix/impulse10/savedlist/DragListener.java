package ca.talsanix.impulse10.savedlist;

import android.content.ClipDescription;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;

import ca.talsanix.impulse10.cluster.AppUtils;

/**
 * Handles saved deals dragged onto the delete button.
 */
public class DragListener implements View.OnDragListener {
    /**
     * Read directly for its delete button, adapter and activity.
     */
    final SavedDealsFragment host;

    protected DragListener(SavedDealsFragment fragment) {
        host = fragment;
    }

    /**
     * Each drag event is delivered to the view this listener is attached to. The local state is
     * expected to be the dragged row view, with its list position as an Integer tag.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Handles each of the expected events
        switch (event.getAction()) {

            // Returning false here means this view gets no further events for this drag.
            case DragEvent.ACTION_DRAG_STARTED:

                // Determines if this View can accept the dragged data.
                return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);

            case DragEvent.ACTION_DRAG_LOCATION:
                return true;

            // Returning true here makes the drag's result true, so DRAG_ENDED leaves the row's
            // look alone.
            case DragEvent.ACTION_DROP:
                // Gets the position of the dragged item.
                final int position = (Integer) ((View) event.getLocalState()).getTag();
                host.deleteButton.setAlpha(0.5f);
                ((View) event.getLocalState()).setAlpha(1);
                ((View) event.getLocalState()).setBackgroundColor(0);
                // The deal is removed only if the user confirms. Cancelling leaves the list and
                // the saved deals unchanged.
                AppUtils.showConfirmDialog(host.getActivity(), "Delete?", "The action is going to remove the deal from your saved list", "DELETE", new DeleteCallback(this, position));

                // Returns true; the value is ignored.
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                host.deleteButton.setAlpha(0.5f);
                // The drag was not accepted by a drop, so the row's highlight is cleared here
                // instead.
                if (!event.getResult()) {
                    ((View) event.getLocalState()).setAlpha(1);
                    ((View) event.getLocalState()).setBackgroundColor(0);
                }

                // returns true; the value is ignored.
                return true;
            case DragEvent.ACTION_DRAG_ENTERED:
                // A 30 ms buzz, and the button brightens from 0.5 to 0.8 while the deal hovers
                // over it.
                Vibrator vibrator = (Vibrator) host.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(30);
                host.deleteButton.setAlpha(0.8f);
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                host.deleteButton.setAlpha(0.5f);
                return true;

            // An unknown action type was received.
            default:

                Log.e("DragDrop Example", "Unknown action type received by " +
                        "OnDragListener.");
                break;
        }

        // Only reached for unknown actions.
        return false;
    }


}
