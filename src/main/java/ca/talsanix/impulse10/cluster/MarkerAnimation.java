/*
 * Moves a ClusterMarker between two points with a ValueAnimator. Each frame moves the map marker
 * and stores the current point in the ClusterMarker.
 */
package ca.talsanix.impulse10.cluster;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;

/**
 * Moves a marker from start to end on the main thread, then keeps the end as its position.
 */
class MarkerAnimation implements ValueAnimator.AnimatorUpdateListener {
    private final ClusterMarker marker;
    private final LatLng start;
    private final LatLng end;

    MarkerAnimation(ClusterRendererBase renderer, ClusterMarker marker, LatLng start, LatLng end) {
        this.marker = marker;
        this.start = start;
        this.end = end;
    }

    void perform() {
        // The animator runs from 0 to 1 with the default duration and interpolator, and each frame
        // calls onAnimationUpdate.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f = animation.getAnimatedFraction();
        // Each coordinate is linear in the animated fraction: at f = 0.5 the marker sits at the
        // midpoint of start and end.
        marker.position = new LatLng(start.latitude + (end.latitude - start.latitude) * f,
                start.longitude + (end.longitude - start.longitude) * f);
        marker.marker.setPosition(marker.position);
    }
}
