package ca.talsanix.impulse10.cluster;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Constructed directly with a context rather than started as a service. All system access goes
 * through the application context, so the tracker holds no activity.
 */
public class LocationTracker extends Service implements LocationListener {
    private final Context context;

    //flag for GPS status
    boolean gpsEnabled = false;

    //flag for network status
    boolean networkEnabled = false;

    //flag for location availability
    boolean locationAvailable = false;

    Location lastLocation;
    double latitude;
    double longitude;

    //the minimum distance to change updates in meters
    private static final long distanceUpdateInterval = 10; // 10 meters

    //the minimum time interval for updates in milliseconds
    private static final long timeUpdateInterval = 1000 * 60 * 1; // 1 minute

    protected LocationManager locationManager; //Receive location data from system service

    public LocationTracker(Context context)
    {
        super();
        this.context = context.getApplicationContext();
        // Fields are filled at construction. Until a fix exists, getLatitude and getLongitude
        // return AppState.defaultLocation.
        refreshLocation();
    }

    /**
     * Returns the last known location, or null when no enabled provider has one.
     */
    public Location refreshLocation()
    {
        try{
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE); //Get location information from system service
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); // Get gps status information
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); //Get network status information

            if (gpsEnabled || networkEnabled) {
                // Set whenever either provider is enabled, even if no location is found. Nothing
                // in this class sets it back to false.
                this.locationAvailable = true;

                //if network is enabled
                if (networkEnabled)
                {
                    // Updates come after at least one minute and at least 10 meters of movement.
                    // The calling thread needs a Looper.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            timeUpdateInterval,
                            distanceUpdateInterval, this);
                    Log.d("Network", "Network Enabled");

                    if (locationManager != null)
                    {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null)
                        {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                //If GPS is enabled and no location was found yet, try the GPS provider
                if (gpsEnabled)
                {
                    // GPS is asked only when the network provider gave no last known location.
                    if (lastLocation == null)
                    {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                timeUpdateInterval,
                                distanceUpdateInterval, this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null)
                        {
                            lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastLocation != null)
                            {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e)
        {
            // Any failure, such as a missing location permission, is only logged. The previous
            // lastLocation is then returned, which is null on the first call.
            e.printStackTrace();
        }

        return lastLocation;
    }


    /**
     * Binding is not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    //returns latitude
    public double getLatitude(){
        // When lastLocation is null the default latitude is returned, whatever latitude holds.
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        else if (lastLocation == null || latitude == 0.0 || longitude == 0.0)
        {
            return AppState.defaultLocation.latitude;
        }
        return latitude;
    }

    //returns longitude
    public double getLongitude(){
        // Same rule as getLatitude, using the default longitude.
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        else if (lastLocation == null || latitude == 0.0 || longitude == 0.0)
        {
            return AppState.defaultLocation.longitude;
        }
        return longitude;
    }

    //Check for whether the location is available or not
    public boolean isLocationAvailable(){
        return this.locationAvailable;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location is ignored.
        if (location != null)
        {
            lastLocation = location;
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

}
