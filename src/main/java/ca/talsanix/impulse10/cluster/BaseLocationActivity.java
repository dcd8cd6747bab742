/*
 * Base activity for screens that need the device location through the Play services fused location
 * provider. A subclass calls startLocationTracking to build the API client, a location request and
 * a settings request, then connect; once connected, the last known fix is fetched and, if present,
 * handed to onLocationAvailable. checkLocationSettings sends the settings request, and onResult
 * then runs the registered callback, starts the system resolution dialog, or offers a dialog that
 * leads to the location settings screen. checkLocationSettings relies on apiClient and
 * settingsRequest, so startLocationTracking must have run first.
 */
package ca.talsanix.impulse10.cluster;

import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import ca.talsanix.impulse10.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public abstract class BaseLocationActivity extends FragmentActivity implements
        ResultCallback<LocationSettingsResult>,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


	protected GoogleApiClient apiClient;
    /**
     * Null until fetchLastLocation gets a fix; while it stays null, every onConnected tries again.
     */
    protected Location lastLocation;

    // Google API
    protected LocationRequest locationRequest;
    protected LocationSettingsRequest settingsRequest;

    /**
     * Run only when the settings check reports SUCCESS; if it was never set, a successful check
     * does nothing more.
     */
    private ActionCallback callback;

    /**
     * Registers this activity for both the connection and the failure callbacks; the client is
     * built here but not connected.
     */
    protected synchronized void buildApiClient() {
        // Build a Google API client to access location services
		apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
	}

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i("GMS", "Connection suspended");
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        apiClient.connect();
        Log.i("GMS", "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // A fix already held is kept, so reconnecting after a suspension does not replace it.
        if (lastLocation == null){
            Log.i("GMS", "Connection established");
            fetchLastLocation();
        }
        
    }

    public void fetchLastLocation() {
        // Get the Last Location
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        // getLastLocation can return null when the provider has no recorded fix; then
        // onLocationAvailable is skipped until a later connection finds one.
        if (lastLocation != null){
            // Got the last known coordinates
            onLocationAvailable();
        }
    }

    /**
     * The order matters because buildSettingsRequest reads locationRequest, which
     * createLocationRequest sets; connect must still be called before any location call.
     */
    protected void startLocationTracking(boolean fine){
        buildApiClient();
        createLocationRequest(fine);
        buildSettingsRequest();
    }

    protected  void disconnect(){
        // Does nothing when the client has not been built yet; connect below behaves the same way.
        if (apiClient != null)
			apiClient.disconnect();
    }

    protected  void connect(){
        if (apiClient != null)
            apiClient.connect();
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    // Generate a location request
    protected void createLocationRequest(boolean highAccuracy) {
        locationRequest = new LocationRequest();

        if (highAccuracy) {
            // LocationRequest intervals are in milliseconds, so this branch asks for updates every
            // 10 ms and accepts them as often as every 5 ms; the balanced branch uses 30 and 20
            // ms.
            locationRequest.setInterval(10L);
            locationRequest.setFastestInterval(5L);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        else {
            locationRequest.setInterval(30L);
            locationRequest.setFastestInterval(20L);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }
    }

    // Generate a location settings request
    protected void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    // Request an update in settings
    public void checkLocationSettings(){
        // Check location settings on the location request
        PendingResult<LocationSettingsResult> result =
				LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest);
        Log.i("GMS", "Check setting");
        // This activity is the callback, so the answer arrives later in onResult.
        result.setResultCallback(this);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    // Return the results of the settings query
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        Log.i("GMS", "Callback - Check setting");

        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i("GMS", "Callback - SUCCESS");

                // Location settings are satisfied, notify the callback
                if(callback != null)
                    callback.onAction();
                break;

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied, Show the user a dialog to upgrade location settings
                Log.i("GMS", "Callback - RESOLUTION REQUIRED");
                // Request code 1 marks the resolution result when it is delivered back to this
                // activity.
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    status.startResolutionForResult(BaseLocationActivity.this, 1);
                } catch (IntentSender.SendIntentException e) {
                }
                break;

            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Settings can't be changed from here, ask the user to turn location on
                Log.i("GMS", "Callback - SETTINGS_CHANGE_UNAVAILABLE");
                int warnLoc = AppUtils.getLocationWarnCount(BaseLocationActivity.this);

                // With counts 0, 1 and 2 the dialog is shown, from 3 on it is not; the count comes
                // from AppUtils and is not changed here.
                if (warnLoc < 3) {
                    // Confirming runs SettingsOpener, which opens the system location source
                    // settings screen.
                    AppUtils.showConfirmDialog(BaseLocationActivity.this,
                            getString(R.string.location_service_warn_title),
                            getString(R.string.location_service_warn_text),
                            "TURN ON NOW", new SettingsOpener(BaseLocationActivity.this));
                }
                break;

            // Any other status code ends the check without calling the callback.
            default:
                break;
        }
    }

    /**
     * Called by fetchLastLocation only after lastLocation has been set to a non-null fix.
     */
    protected abstract void onLocationAvailable();
}
