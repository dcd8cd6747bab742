// Stand-in for the Google Maps Android API (not served; a renderer): a plain replacement with only the members this app and android-maps-utils call.
// Web Mercator: 256 px per world at zoom 0; the camera target sits at the centre of the padded view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double scale;
    private final double centerX;
    private final double centerY;
    private final double targetX;
    private final double targetY;
    private final int width;
    private final int height;

    Projection(GoogleMap map) {
        scale = 256 * Math.pow(2, map.camera.zoom);
        width = map.view.getWidth();
        height = map.view.getHeight();
        centerX = map.paddingLeft + (width - map.paddingLeft - map.paddingRight) / 2.0;
        centerY = map.paddingTop + (height - map.paddingTop - map.paddingBottom) / 2.0;
        targetX = worldX(map.camera.target);
        targetY = worldY(map.camera.target);
    }

    private double worldX(LatLng p) {
        return (p.longitude + 180) / 360 * scale;
    }

    private double worldY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(centerX + worldX(p) - targetX), (int) Math.round(centerY + worldY(p) - targetY));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = targetX + point.x - centerX;
        double y = targetY + point.y - centerY;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale))));
        return new LatLng(lat, x / scale * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                fromScreenLocation(new Point(width, 0))));
    }
}
