/*
 * Starts dragging a saved-deal row on a long press. It vibrates for 30 ms and slides the delete
 * button in if it is hidden. It then starts a drag carrying plain-text clip data and the row
 * itself as local state, drawn with a DragShadow. The dragged row is dimmed to half opacity and
 * tinted.
 */
package ca.talsanix.impulse10.savedlist;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

class DragStartListener implements AdapterView.OnItemLongClickListener {
    final SavedDealsFragment fragment;

    DragStartListener(SavedDealsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        //vibrate
        Vibrator v = (Vibrator) fragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(30);

        //show delete button
        if (!fragment.isDeleteButtonShown()) {
            fragment.slideInDeleteButton();
        }

        ClipData.Item item = new ClipData.Item("abc" + position);
        ClipData dragData = new ClipData("abc" + position, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
        View.DragShadowBuilder shadow = new DragShadow(view);

        // The row's tag holds its list position, so the position travels with the view passed as
        // local state.
        view.setTag(position);
        view.startDrag(dragData, shadow, view, 0);

        //set the coupon being dragged to be transclucent
        view.setAlpha(0.5f);
        view.setBackgroundColor(Color.parseColor("#88F38021"));

        return false;
    }
}
