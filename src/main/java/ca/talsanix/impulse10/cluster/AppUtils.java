/*
 * Every method is static and keeps no state, except getLocationWarnCount, which reads and bumps a
 * counter in the user_pref preferences. Messages go out as toasts or AlertDialogs, and
 * showNetworkError builds on showConfirmDialog. All image URLs are formed under the deal_img_root
 * string resource, with deal ids bucketed by imagePath.
 */
package ca.talsanix.impulse10.cluster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Toast;

import ca.talsanix.impulse10.R;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;

/**
 * Static helpers shared by every screen: messages and dialogs, network and location checks,
 * distances, image URLs and image encoding.
 */
public class AppUtils {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A dialog with a title, a message and an OK button that only closes it.
     */
    public static void showMessageDialog(Context context, String title, String message) {
        // A null listener on OK still closes the dialog, because AlertDialog buttons dismiss it by
        // default.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    /**
     * A dialog whose action button runs the callback; Cancel only closes it.
     */
    public static void showConfirmDialog(Context context, String title, String message, String actionLabel,
                                         final ActionCallback callback) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(actionLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAction();
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    public static void showError(Context context) {
        showMessage(context, "Something went wrong. Please try again later.");
    }

    public static void showNetworkError(final Context context) {
        showConfirmDialog(context, "Network Problem", "You're offline now, please check your network.", "SETTING",
                new ActionCallback() {
                    public void onAction() {
                        // The callback opens the system Settings screen so the user can turn a
                        // network on.
                        context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, and that counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmpty(String s) {
        // Text made only of whitespace counts as not empty.
        return s == null || s.length() == 0;
    }

    /**
     * The location mode: 0 off, 1 device only (GPS), 2 battery saving (network), 3 high accuracy (both).
     */
    public static int getLocationStatus(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The result equals 1 for GPS plus 2 for network, so each provider reads as its own bit:
        // status & 1 is GPS and status & 2 is network.
        return gps ? (network ? 3 : 1) : (network ? 2 : 0);
    }

    /**
     * How many times the location warning was offered before this call, which counts as one more.
     */
    public static int getLocationWarnCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.user_pref), Context.MODE_PRIVATE);
        int count = prefs.getInt("location_warn_count", 0);
        // commit writes synchronously, so the new count is stored before the method returns. The
        // first call ever returns 0 and stores 1.
        prefs.edit().putInt("location_warn_count", count + 1).commit();
        return count;
    }

    /**
     * Metres between two points.
     */
    public static double getDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        // distanceBetween writes the distance into results[0]. A longer array would also receive
        // bearings, which are not needed here.
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * Under 1000 m the distance truncated to tens, e.g. "870m"; from 1000 m up one decimal km, e.g. "1.2km".
     */
    public static String getDistanceString(LatLng from, LatLng to) {
        double metres = getDistance(from, to);
        // The distance is rounded to the nearest metre before it is truncated to tens: 876.4 m
        // rounds to 876, and 876 / 10 * 10 gives "870m". From 1000 m up, 1234 m / 100 rounds to
        // 12, and 12 / 10.00 gives "1.2km"; exactly 1000 m gives "1.0km".
        return metres < 1000 ? ((int) Math.round(metres)) / 10 * 10 + "m" : Math.round(metres / 100.00) / 10.00 + "km";
    }

    private static String imagePath(String dealId) {
        // The id must be a decimal int, or parseInt throws NumberFormatException.
        int id = Integer.parseInt(dealId);
        // Integer division buckets ids by millions, ten-thousands and hundreds, so a small id such
        // as 42 gives 0/0/0/42.
        return id / 1000000 + "/" + id / 10000 + "/" + id / 100 + "/" + dealId;
    }

    /**
     * The deal's picture: its id bucketed under deal_img_root, so 1234567 gives 1/123/12345/1234567.png.
     */
    public static String getDealImageUrl(String dealId, Context context) {
        return context.getString(R.string.deal_img_root) + imagePath(dealId) + ".png";
    }

    /**
     * The deal's coupon image, beside its picture.
     */
    public static String getCouponUrl(String dealId, Context context) {
        return context.getString(R.string.deal_img_root) + imagePath(dealId) + "_coupon.png";
    }

    /**
     * A stored image path made absolute under deal_img_root; a full URL is kept.
     */
    public static String resolveImageUrl(String imagePath, Context context) {
        // The "http" prefix also matches https. imagePath must not be null.
        return imagePath.startsWith("http") ? imagePath : context.getString(R.string.deal_img_root) + imagePath;
    }

    /**
     * The bitmap as PNG in Base64, the form the server takes for an uploaded image.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. NO_WRAP keeps the Base64 text on
        // one line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static void logEvent(Context context, String event) {
        // A new logger is made for each call from the given context.
        AppEventsLogger.newLogger(context).logEvent(event);
    }
}
