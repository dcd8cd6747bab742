/*
 * Holds process-wide state in static fields: a version string, an integer state code, the current
 * location and shared location tracker, reward tuning numbers, provider flags and three per-key
 * time maps. Every member is static, so a value written by one caller is what any other caller
 * reads next, and nothing synchronizes that access. getTracker creates the shared LocationTracker
 * on first use and hands back that same instance afterwards.
 */
package ca.talsanix.impulse10.cluster;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

/**
 * Stores the global state of the system.
 */
public class AppState {
    public static LocationTracker locationTracker;
    public static Location location;

    private static String version = "1.0.0";
    private static int state = 0;

    /**
     * Fallback returned by LocationTracker's latitude and longitude getters while it holds no fix.
     */
    public static final LatLng defaultLocation = new LatLng(43.66, -79.39);

    public static int clickValue = 0;
    public static int minGiftValue = 0;
    public static int maxSmallGiftValue = 0;
    public static int bigGiftChance = 0;

    public static boolean gpsFlag = false;
    public static boolean networkFlag = false;


    public static HashMap<String, Long> lastSeen = new HashMap<>();
    public static HashMap<String, Long> firstSeen = new HashMap<>();
    public static HashMap<String, Long> totalTime = new HashMap<>();


    public static void setVersion(String v){
        version = v;
    }

    public static String getVersion(){
        return version;
    }

    // Manage the user location
    public static void setLocation(Location loc){
        location = loc;
    }

    public static Location getLocation(){
        return location;
    }

    /**
     * Values are stored as given. Nothing checks that the min gift value is at most the max.
     */
    public static void setRewardConstants(int clickValue, int minGiftValue, int maxSmallGiftValue, int bigGiftChance){
        AppState.clickValue = clickValue;
        AppState.minGiftValue = minGiftValue;
        AppState.maxSmallGiftValue = maxSmallGiftValue;
        AppState.bigGiftChance = bigGiftChance;
    }

    public static LocationTracker getTracker(Context context){
        // Created once, from the first context passed in; later calls ignore their context
        // argument and return the same tracker.
        if (locationTracker == null){
            locationTracker = new LocationTracker(context);
        }

        // Only when GPS or network was enabled at the tracker's last refresh; the getters copy the
        // last fix into the tracker's latitude and longitude fields, and their return values are
        // discarded.
        if (locationTracker.isLocationAvailable()){
            // Refreshes the tracker's cached coordinates
            locationTracker.getLatitude();
            locationTracker.getLongitude();
        }

        return locationTracker;
    }


    public static int getState(){
        return state;
    }

    public static void setState(int newState){
        state = newState;
    }


}
