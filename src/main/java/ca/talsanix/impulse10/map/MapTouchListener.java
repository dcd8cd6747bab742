/*
 * Closes the deal list when the overlay above the map is touched: it removes the map's bottom
 * padding, collapses the list, clears the renderer's selection, hides the overlay and fades the
 * header.
 */
package ca.talsanix.impulse10.map;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import ca.talsanix.impulse10.R;

class MapTouchListener implements View.OnTouchListener{

    final DealMapFragment fragment;

    MapTouchListener(DealMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        fragment.getMap().setPadding(0,0,0,0);
        fragment.collapseView(fragment.dealList);
        // Only resets the stored id; marker icons already focused are not redrawn here.
        fragment.clusterRenderer.setSelectedDealId("");
        if(fragment.touchOverlay.getVisibility() == View.VISIBLE){
            fragment.touchOverlay.setVisibility(View.INVISIBLE);
        }
        if(fragment.listHeader.getVisibility() == View.VISIBLE){
            fragment.listHeader.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_out));
        }

        // The touch is not consumed, and with the overlay now invisible, later touches reach the
        // map.
        return false;
    }
}
