/*
 * The main screen: a pager of five pages tied to five action-bar tabs, with the start tab read
 * from the "tab" intent extra and selected on resume. The title is taken from AppState's category
 * code. Location runs through the base activity's client: a settings check leads to
 * requestLocationUpdates, and fixes arrive in onLocationChanged. Large enough moves pass through
 * onLocationAvailable to AppState and to the list page while it is visible. The client connects in
 * onStart and disconnects in onStop.
 */
package ca.talsanix.impulse10.main;

import android.app.ActionBar;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.BaseLocationActivity;
import ca.talsanix.impulse10.deals.DealListFragment;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

public class MainFrameActivity extends BaseLocationActivity implements LocationListener {

 
    ViewPager pager;
    private MainPagerAdapter pagerAdapter;

    private ActionBar.Tab mapTab,listTab, savedDealsTab, aboutTab,rewardTab ;
    HashMap<String,Fragment> fragments= new HashMap<String, Fragment>();
    int initialTab=0;

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        // Handles the settings check. SUCCESS starts updates if the client is connected, and
        // RESOLUTION_REQUIRED opens the system dialog with request code 1.
        // SETTINGS_CHANGE_UNAVAILABLE shows this app's own warning dialog or starts updates,
        // depending on the location status.
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                if (apiClient.isConnected()) requestLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied. But could be
                // fixed by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult().
                    status.startResolutionForResult(MainFrameActivity.this, 1);

                } catch (IntentSender.SendIntentException e) {

                    // Ignore the error.
                    Log.i("GMS LOCATION","PendingIntent unable to execute request.");

                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings are not satisfied and cannot be resolved from here,
                // so warn the user ourselves.
                if(AppUtils.getLocationStatus(MainFrameActivity.this)<2){
                    AppUtils.showConfirmDialog(MainFrameActivity.this, getString(R.string.location_service_warn_title), getString(R.string.location_service_warn_text), "TURN ON NOW", new LocationSettingsCallback(MainFrameActivity.this));
                }else if (apiClient.isConnected()) requestLocationUpdates();
                break;
        }
    }


    protected void requestLocationUpdates() {
            // This activity is the listener, so each fix arrives in onLocationChanged.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    @Override
    public void onLocationChanged(Location location) {

        // The first fix is stored but not sent on. Later fixes replace it only when
        // AppUtils.getDistance reports more than 30; a fix 20 away is dropped and the old location
        // is kept.
        if(lastLocation!=null){
            double distance = AppUtils.getDistance(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), new LatLng(location.getLatitude(), location.getLongitude()));
           if (distance >30){
                lastLocation=location;
                onLocationAvailable();

           }
        }
        else{
            lastLocation=location;

        }

    }


    @Override
    protected void onLocationAvailable() {

        if(lastLocation!=null){
            AppState.setLocation(lastLocation);
            Fragment listFrgmt=fragments.get("FRAGMENT_LIST");
            // Only a DealListFragment stored under "FRAGMENT_LIST" that is currently visible gets
            // the new location; a hidden list keeps its old one.
            if(listFrgmt!=null&&listFrgmt instanceof DealListFragment&&listFrgmt.getUserVisibleHint()){
                ((DealListFragment) listFrgmt).updateLocation(lastLocation);
            }

        }

    }

    /**
     * Checks the location settings: a success starts location updates, and otherwise the user is
     * asked to turn location on.
     */
    public void enableLocationService() {
        checkLocationSettings();
    }

    /**
     * Takes the latest fix, asks for location to be on, and turns the map page back to the user.
     */
    public void centerOnUser() {
        fetchLastLocation();
        enableLocationService();
        Fragment mapFragment = fragments.get("FRAGMENT_MAP");
        // Does nothing if no page has been stored under "FRAGMENT_MAP".
        if (mapFragment != null)
            mapFragment.setUserVisibleHint(true);
    }

    /**
     * A page was shown: its own menu items replace the last page's.
     */
    public void refreshActionBar() {
        invalidateOptionsMenu();
    }

    public void onDealListVisible() {
        refreshActionBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        connect();
    }

    @Override
    protected void onStop(){
        super.onStop();
        disconnect();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_frame);

        startLocationTracking(false);
        // The settings check runs at creation only when the location status is below 1.
        if(AppUtils.getLocationStatus(this)<1)
            checkLocationSettings();

        pagerAdapter=new MainPagerAdapter(this,getSupportFragmentManager());
        pager=(ViewPager)findViewById(R.id.pager_main);
        // With five pages and a limit of 5, every page lies within range of any other, so none is
        // destroyed while switching.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(pagerAdapter);
        // Swipes are reported to MainPagerTabListener and tab taps to MainTabListener.
        pager.setOnPageChangeListener(new MainPagerTabListener(this));

            ActionBar actionBar = getActionBar();

            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
            MainTabListener tabListener=new MainTabListener(this);
        // The tabs are added in the order MAP, LIST, SAVED DEALS, REWARD, ABOUT, which matches the
        // indices 0 to 4 in onResume.
        mapTab=actionBar.newTab().setText("MAP").setTabListener(tabListener);
        actionBar.addTab(mapTab);
        listTab=actionBar.newTab().setText("LIST").setTabListener(tabListener);
        actionBar.addTab(listTab);
        savedDealsTab =actionBar.newTab().setText("SAVED DEALS").setTabListener(tabListener);
        actionBar.addTab(savedDealsTab);
        rewardTab =actionBar.newTab().setText("REWARD").setTabListener(tabListener);
        actionBar.addTab(rewardTab);
        aboutTab=actionBar.newTab().setText("ABOUT").setTabListener(tabListener);
        actionBar.addTab(aboutTab);
            String mTab="";
            try{
                // If the intent has no extras, this throws and is logged, mTab stays "", and
                // initialTab keeps its value of 0.
                mTab =getIntent().getExtras().getString("tab");
            }catch (Exception e){Log.e("MainFrameAct Error",""+e.getMessage());}

            if(!AppUtils.isEmpty(mTab)){
                try{
                    // A value that is not a number is logged and ignored; "3" selects the REWARD
                    // tab.
                    initialTab=Integer.parseInt(mTab);
                }catch (Exception e){Log.e("MainFrameAct Error",""+e.getMessage());}
            }



    }


    @Override
    public void onResume(){
        super.onResume();

        // Runs on every resume, so the tab chosen from the intent is selected again each time the
        // activity comes back. Values outside 0 to 4 select MAP.
        switch (initialTab){
            case 0:
                getActionBar().selectTab(mapTab); break;
            case 1:
                getActionBar().selectTab(listTab); break;
            case 2:
                getActionBar().selectTab(savedDealsTab); break;
            case 3:
                getActionBar().selectTab(rewardTab); break;
            case 4:
                getActionBar().selectTab(aboutTab); break;
            default:
                getActionBar().selectTab(mapTab);
        }
        int state = AppState.getState();
        // State codes 0 to 5 each set a category title; any other value leaves the current title
        // unchanged.
        if (state == 1)
            getActionBar().setTitle("Food & Drink");
        else if(state == 2)
            getActionBar().setTitle("Beauty & Spa");
        else if(state == 3)
            getActionBar().setTitle("Things to Do");
        else if(state == 4)
            getActionBar().setTitle("Shopping");
        else if(state == 5)
            getActionBar().setTitle("Home & Cars");
        else if(state == 0)
            getActionBar().setTitle("All Deals");
        // Updates are requested again only when the client is connected and the location status is
        // above 1.
        if(apiClient.isConnected()&&AppUtils.getLocationStatus(this)>1)
            requestLocationUpdates();

        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this);

    }
    @Override
    protected void onPause() {
        super.onPause();

        // Logs 'app deactivate' App Event.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main_frame, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == android.R.id.home) {
            // Home/up closes this activity instead of opening a parent screen.
            finish();

            handled=true;
        }
        else{
            handled = super.onOptionsItemSelected(item);
        }
        return handled;

    }
}
