// Stand-in for the Google Maps Android API (not served; a renderer): a plain replacement with only the members this app and android-maps-utils call.
// The map keeps its camera, markers and listeners, draws the markers on a plain background,
// pans on a drag, and reports a tap on a marker's icon to the marker click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private final UiSettings uiSettings = new UiSettings();
    private final Button myLocationButton;
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerListener;
    private OnMyLocationButtonClickListener myLocationListener;
    private final Runnable redraw = new Runnable() {
        public void run() {
            view.invalidate();
        }
    };

    GoogleMap(Context context) {
        view = new MapView(context);
        myLocationButton = new Button(context);
        myLocationButton.setText("My location");
        myLocationButton.setVisibility(View.GONE);
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When no listener handles the tap, this centres on the first enabled provider
                // that has a last-known fix, which need not be the newest one.
                if (myLocationListener == null || !myLocationListener.onMyLocationButtonClick()) centerOnLastLocation();
            }
        });
        view.addView(myLocationButton, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
    }

    private void centerOnLastLocation() {
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null) {
                animateCamera(CameraUpdateFactory.newLatLng(new LatLng(l.getLatitude(), l.getLongitude())), 0, null);
                return;
            }
        }
    }

    /**
     * The type is ignored and no tiles are ever drawn, unlike the real map.
     */
    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        cameraChanged();
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        // The duration is ignored: the camera jumps at once and onFinish runs before this returns,
        // unlike the real map, which animates first.
        if (callback != null) callback.onFinish();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Like the real map, reports the camera once it has settled: after this call returns. */
    void cameraChanged() {
        view.invalidate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (cameraListener != null && view.getWidth() > 0) cameraListener.onCameraChange(camera);
            }
        });
    }

    class MapView extends FrameLayout {
        private float downX, downY, lastX, lastY;
        private boolean dragged;

        MapView(Context context) {
            super(context);
            setWillNotDraw(false);
            setBackgroundColor(Color.rgb(232, 228, 216));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            cameraChanged();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Projection projection = getProjection();
            for (Marker m : new ArrayList<>(markers)) {
                // A marker with no icon is skipped, unlike the real map, which draws a default
                // pin; it can still be tapped through the 48-pixel box in markerAt.
                if (m.getIcon() == null) continue;
                Bitmap b = m.getIcon().getBitmap(getContext());
                Point p = projection.toScreenLocation(m.getPosition());
                if (b != null) canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight(), null);
            }
        }

        private Marker markerAt(float x, float y) {
            Projection projection = getProjection();
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker m = markers.get(i);
                Bitmap b = m.getIcon() == null ? null : m.getIcon().getBitmap(getContext());
                int w = b == null ? 48 : b.getWidth(), h = b == null ? 48 : b.getHeight();
                Point p = projection.toScreenLocation(m.getPosition());
                if (x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - h && y <= p.y) return m;
            }
            return null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragged = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Only one-finger panning is handled: there is no pinch zoom, tilt or
                    // rotation, unlike the real map.
                    if (Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY) > 10 && uiSettings.gesturesEnabled) {
                        dragged = true;
                        Projection projection = getProjection();
                        Point c = projection.toScreenLocation(camera.target);
                        camera = new CameraPosition(projection.fromScreenLocation(new Point(
                                (int) (c.x - (event.getX() - lastX)), (int) (c.y - (event.getY() - lastY)))),
                                camera.zoom, camera.tilt, camera.bearing);
                        invalidate();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragged) {
                        cameraChanged();
                    } else {
                        Marker m = markerAt(event.getX(), event.getY());
                        // When the listener returns false, the camera only centres on the marker;
                        // no info window opens, unlike the real map, which also shows one.
                        if (m != null && (markerListener == null || !markerListener.onMarkerClick(m)))
                            animateCamera(CameraUpdateFactory.newLatLng(m.getPosition()), 0, null);
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
