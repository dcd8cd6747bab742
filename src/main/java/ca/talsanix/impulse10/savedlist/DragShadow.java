/*
 * Drag shadow drawn at half the dragged view's size, with the touch point at its center.
 */
package ca.talsanix.impulse10.savedlist;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * A drag shadow used in drag and drop
 */
public class DragShadow extends View.DragShadowBuilder {
    public DragShadow(View view) {
        super(view);
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View v = getView();
        int width, height;
        width = (int) (v.getWidth() * 0.5f);
        height = (int) (v.getHeight() * 0.5f);
        outShadowSize.set(width, height);
        // Example: a 300 by 101 view gives a 150 by 50 shadow touched at 75, 25, since the casts
        // and the division truncate.
        outShadowTouchPoint.set(width / 2, height / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        // The scale matches the halved metrics, so the whole view fits in the smaller shadow
        // canvas.
        canvas.scale(0.5f, 0.5f);
        getView().draw(canvas);
    }
}
