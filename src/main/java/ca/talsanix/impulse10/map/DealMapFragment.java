/*
 * Hosts the deals map screen: a child map fragment, clustered deal markers and a list of deals
 * that slides open below the map. Setup runs in order through onCreateView, which inflates a
 * static container, onActivityCreated, which attaches the map and wires the views, and onMapReady,
 * which places the camera and builds the cluster manager. Camera moves reach CameraChangeListener
 * through a dispatcher, and marker or cluster taps start a DealsByIdsTask. addDealMarkers replaces
 * the marker set from a JSON array, and showDealList fills and opens the list and pads the map;
 * MapTouchListener closes it again.
 */
package ca.talsanix.impulse10.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.deals.DealListAdapter;
import ca.talsanix.impulse10.main.MainFrameActivity;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealMapFragment extends Fragment
        implements OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<DealClusterItem>,
        ClusterManager.OnClusterItemClickListener<DealClusterItem>{

    private int sessionId = 0;

    /**
     * Static, so the change to 3 made in showDealList carries over to every later instance in the
     * process.
     */
    private static int visibleRowCount = 2;
    private  SupportMapFragment mapFragment;

    private GoogleMap map;
    private ClusterManager<DealClusterItem> clusterManager;
    /**
     * Package-private so MapTouchListener can clear the selection; null until setupClusterManager
     * runs from onMapReady.
     */
    DealClusterRenderer clusterRenderer;


    DealListAdapter dealListAdapter;
    ListView dealList;

    /**
     * Both click handlers return false without loading anything when the tapped id equals this
     * value.
     */
    private String lastSelectedDealId = "";

    /**
     * Set by MyLocationButtonListener so that only the first my-location tap also recentres
     * through the activity.
     */
    boolean locationWarningShown = false;
    /**
     * True from expandView until collapseView; while true, becoming visible does not pan the
     * camera to the user.
     */
    private boolean listAnimating = false;
    LinearLayout listHeader;
    private LinearLayout showNoticeButton;
    TextView listTitle;
    ProgressBarCircularIndeterminate progressBar;

    /**
     * Static, so it outlives this fragment instance until its view is destroyed. The old view is
     * detached from its parent before a new one is inflated.
     */
    public static ViewGroup mapContainer;

    private DealsByIdsTask listTask;
    /**
     * Shared with CameraChangeListener, which checks its status so that no second bounds request
     * starts while one is running.
     */
    DealsOnMapTask boundsTask;

    /**
     * Shown while the list is open; its touch listener closes the list.
     */
    FrameLayout touchOverlay;


    /**
     * Created together with the fragment, before any map exists; it is registered only in
     * setupClusterManager.
     */
    private GoogleMap.OnCameraChangeListener cameraListener = new CameraChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = AppState.getState();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);

        if (mapContainer != null) {
            ViewGroup parent = (ViewGroup) mapContainer.getParent();
            // Adding a view that still has a parent throws IllegalStateException, hence the
            // removal before the container is returned again.
            if (parent != null)
                parent.removeView(mapContainer);
        }

        // On InflateException the error is only logged and the field keeps its earlier value,
        // which is then returned.
        try {
            mapContainer = (ViewGroup) inflater.inflate(R.layout.activity_deal_map, container, false);
            touchOverlay = (FrameLayout)mapContainer.findViewById(R.id.fl_touchable);
        } catch (InflateException e) {
            Log.e("Map inflate ERR", "" + e.getMessage());
        }
        return mapContainer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static view would keep this fragment's activity; a later instance inflates its own.
        if (mapContainer == getView()) mapContainer = null;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager manager = getChildFragmentManager();
        // A SupportMapFragment the child manager already holds under R.id.map_deal is reused;
        // otherwise a new one is committed into map_frag_container.
        mapFragment = (SupportMapFragment) manager.findFragmentById(R.id.map_deal);

        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            manager.beginTransaction().
                    replace(R.id.map_frag_container, mapFragment).
                    commit();
        }

        // map is assigned only in onMapReady(googleMap) below, so it may still be null after this line.
        mapFragment.getMapAsync(this);

        // initViews uses getView(), which is only available once onCreateView has returned, so it
        // runs here.
        initViews();
    }

    private void initViews(){

        // Starts hidden so map gestures reach the map until a list is shown.
        touchOverlay.setVisibility(View.INVISIBLE);

        touchOverlay.setOnTouchListener(new MapTouchListener(this));

        dealList = (ListView)this.getView().findViewById(R.id.lv_sel_deal);
        // The list starts with zero height; expandView later grows it to the height computed in
        // showDealList.
        dealList.getLayoutParams().height = 0;
        dealListAdapter = new DealListAdapter(this.getActivity(), this.getActivity().getLayoutInflater());
        dealList.setAdapter(dealListAdapter);
        dealList.setOnItemClickListener(new CouponListItemClickListener(this));

        listHeader = (LinearLayout)this.getView().findViewById(R.id.ll_deal_list_header);
        listHeader.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));
        listTitle  = (TextView) this.getView().findViewById(R.id.tv_deal_list_title);

        // The progress bar is looked up in the activity's layout, not in this fragment's view.
        progressBar = (ProgressBarCircularIndeterminate)getActivity().findViewById(R.id.progressBarCircularIndeterminate);

        showNoticeButton = (LinearLayout)this.getView().findViewById(R.id.btn_show_notice);
        showNoticeButton.setOnClickListener(new LocationButtonClickListener(this));

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The cast requires this fragment to be hosted by MainFrameActivity.
        if (isVisibleToUser) {
            ((MainFrameActivity)getActivity()).refreshActionBar();
            // The camera recentres only when a location is known, the map is ready and no list is
            // open.
            if(AppState.getLocation() != null && map != null && !listAnimating){
               LatLng position = new LatLng(AppState.getLocation().getLatitude(),
                       AppState.getLocation().getLongitude());
               map.animateCamera(CameraUpdateFactory.newLatLng(position), 300, null);
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();

        int locationState = AppUtils.getLocationStatus(getActivity());

        // Values below 3 show the notice button and higher values hide it; the button's listener
        // handles the value 2 with a settings prompt.
        if(locationState < 3){
            showNoticeButton.setVisibility(View.VISIBLE);
        }else{
            showNoticeButton.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_map_deal, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The filter item opens an expanded DialogPlus whose content is dealList; any other item
        // falls through to the default handling.
        if (item.getItemId() == R.id.map_action_filter) {

            DialogPlus.newDialog(getActivity())
                    .setExpanded(true, 1000)
                    .setContentHolder(new ViewHolder(dealList))
                    .create()
                    .show();

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setMyLocationEnabled(true);
        map.setOnMyLocationButtonClickListener(new MyLocationButtonListener(this));


        Location location = AppState.getLocation();
        // Starts from AppState.defaultLocation at zoom 15; a known device location replaces the
        // centre, and networkFlag raises the zoom to 16.
        LatLng userLocation = new LatLng(AppState.defaultLocation.latitude,
               AppState.defaultLocation.longitude);
        int zoom = 15;
        if(location != null){
            userLocation = new LatLng(location.getLatitude(),
                    location.getLongitude());
        }
        if(AppState.networkFlag){
            zoom = 16;
        }

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, zoom));

        // Must follow the assignment of map, because cluster setup goes through getMap().
        setupClusterManager();
    }

    /**
     * Logs, but still returns null when called before onMapReady; callers dereference the result
     * directly.
     */
    final GoogleMap getMap() {
        if(map == null){
            Log.e("MapView ERROR", "Google Map init Error");
        }
        return map;
    }


    private void setupClusterManager(){

        try {
            clusterManager = new ClusterManager<DealClusterItem>(getActivity(),getMap());
            clusterRenderer = new DealClusterRenderer(getActivity(), getMap(), clusterManager);
            // The renderer is set before any clustering runs, so every marker is drawn by
            // DealClusterRenderer.
            clusterManager.setRenderer(clusterRenderer);

            // GoogleMap holds only one camera-change listener, so the dispatcher passes each event
            // on to both the cluster manager and CameraChangeListener.
            CameraChangeDispatcher dispatcher = new CameraChangeDispatcher();
            dispatcher.addListener(clusterManager);
            dispatcher.addListener(cameraListener);

            getMap().setOnCameraChangeListener(dispatcher);
            // Marker taps go to the cluster manager, which routes them to onClusterClick or
            // onClusterItemClick below.
            getMap().setOnMarkerClickListener(clusterManager);

            clusterManager.setOnClusterClickListener(this);
            clusterManager.setOnClusterItemClickListener(this);
        } catch (Exception e) {
            // A failure here is only logged, which can leave clusterManager or clusterRenderer
            // null.
            Log.e("FATAL INIT MAP", "error:"+e.getMessage());
        }
    }


    @Override
    public boolean onClusterClick(Cluster<DealClusterItem> cluster) {
        if(!AppUtils.isNetworkAvailable(getActivity())){
            // Returning false lets the map apply its default handling for a marker tap.
            return false;
        }
        // Builds the comma-joined ids the same way DealClusterRenderer.onBeforeClusterRendered
        // does, so the focus check there can match; e.g. ids 7 and 9 give "7,9".
        String selectedDealId = null;
        for(DealClusterItem item : cluster.getItems()){
            if(selectedDealId == null){
                selectedDealId = item.dealId;
            }else{
                selectedDealId += ","+item.dealId;
            }
        }
        // A tap on the same selection returns false and starts no new load.
        if(selectedDealId.equalsIgnoreCase(lastSelectedDealId)){
            return false;
        }else{
            clusterRenderer.setSelectedDealId(selectedDealId);
            clusterRenderer.updateClusterIcon(cluster);
        }

        // A tap while an earlier load is still running cancels that load, so the list follows the
        // icon that has just changed.
        if(listTask != null) {
            listTask.cancel(true);
        }
        listTask = new DealsByIdsTask(this, selectedDealId, cluster.getPosition(),
                this.getString(R.string.web_key), this.getString(R.string.web_root));

        // Offline, the task is built but never run, so no list appears.
        if (AppUtils.isNetworkAvailable(this.getActivity())) {
            listTask.execute();
        }
        return true;
    }

    @Override
    public boolean onClusterItemClick(DealClusterItem item) {
        // Same rules as a cluster tap: an unchanged selection or no network returns false without
        // loading.
        if(lastSelectedDealId.equalsIgnoreCase(item.dealId) ||
                !AppUtils.isNetworkAvailable(getActivity())){
            return false;
        }
        clusterRenderer.setSelectedDealId(item.dealId);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_2x_focus);
        // Sets the focus image on the drawn marker at once instead of waiting for a new render.
        Marker marker = clusterRenderer.getMarker(item);
        marker.setIcon(descriptor);

        if(listTask != null) {
            listTask.cancel(true);
        }
        listTask = new DealsByIdsTask(this, item.dealId, item.getPosition(),
                this.getString(R.string.web_key), this.getString(R.string.web_root));

        if (AppUtils.isNetworkAvailable(this.getActivity())) {
            listTask.execute();
        }

        return true;
    }

    /**
     * Expands the view from zero to the given height.
     * @param v to be expanded
     */
    public void expandView(final View v, int height){

        // Height goes to 0 before the view becomes visible, so it does not show briefly at its old
        // size.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation animation = new ExpandAnimation(this, v, height);
        animation.setDuration(300);
        v.startAnimation(animation);
        // Marks the list as open for as long as it is shown, not only during the 300 ms animation.
        listAnimating = true;

    }

    /**
     * Shrinks the view's height from its measured height.
     * @param view to collapse
     */
    public void collapseView(final View view){
        int initialHeight = view.getMeasuredHeight();
        Animation animation = new CollapseAnimation(this, view, initialHeight);
        animation.setDuration(300);
        view.startAnimation(animation);
        // Cleared as soon as the collapse starts, not when it ends.
        listAnimating = false;
    }

    void showDealList(JSONObject json, LatLng latLng){

        // Row height is 85% of the dimension resource; with networkFlag it becomes a fixed 340
        // pixels and three rows are shown.
        int listHeight = (int)(   this.getResources().getDimension(R.dimen.deallist_map_unit_height)
                * 0.85);
        if(AppState.networkFlag){
            listHeight = 340;
            visibleRowCount = 3;
        }
        double lat,lng;
        // Without a device location, the adapter measures distances from AppState.defaultLocation.
        Location location = AppState.getLocation();
        if(location == null){
            lat = AppState.defaultLocation.latitude;
            lng = AppState.defaultLocation.longitude;
        }else{
            lat = location.getLatitude();
            lng = location.getLongitude();
        }

        // A new adapter on each load drops the previous rows; the click listener reads
        // dealListAdapter, which now points to this one.
        dealListAdapter = new DealListAdapter(this.getActivity(), this.getActivity().getLayoutInflater());
        dealList.setAdapter(dealListAdapter);

        JSONArray array;
        try {
            array = json.optJSONArray("docs");
            dealListAdapter.loadDeals(array, lat, lng);
        } catch (JSONException e) {
            Log.e("List", "List loading error"+e.getMessage());
        }

        // The docs array must be present, since it is dereferenced here for its length.
        int listItemCount = json.optJSONArray("docs").length();
        // Height is rows times row height, capped at visibleRowCount rows; e.g. row 100 with 5
        // deals and 2 visible rows gives 200, and 1 deal gives 100.
        int expandHeight = listHeight * listItemCount;
        if(listItemCount >= visibleRowCount){
            expandHeight = listHeight * visibleRowCount;
        }
        this.expandView(dealList, expandHeight);
        touchOverlay.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.INVISIBLE);
        String countSrt = listItemCount == 1? " deal":" deals";
        this.listTitle.setText(listItemCount+countSrt);

        //adjust map
        this.getMap().setPadding(0,0,0,expandHeight);

        //move to center
        this.getMap().animateCamera(CameraUpdateFactory.newLatLng(latLng), 300, null);
    }

    /**
     * Returns false for one-time deals the user has already redeemed.
     */
    private boolean isDealAvailable(JSONObject deal){
        // Only deals whose one_time_deal is "1" are checked: a true flag stored under the deal id
        // in the user_redeemed_onetime preferences hides them. A key stored as false, or no key,
        // leaves the deal available.
        boolean result = true;
        String oneTime = deal.optString("one_time_deal");
        if(!AppUtils.isEmpty(oneTime) && "1".equalsIgnoreCase(oneTime)){
            String key = deal.optString("deal_id");
            SharedPreferences preferences = getActivity().getSharedPreferences(getActivity().getString(R.string.user_redeemed_onetime),
                    Context.MODE_PRIVATE);
            if(preferences.contains(key)){
               result = !preferences.getBoolean(key, false);
            }

        }
        return result;
    }

    void addDealMarkers(JSONArray deals) {
        // Clears all items first, so each call replaces the whole marker set, and cluster() then
        // redraws it.
        clusterManager.clearItems();
        JSONObject deal;
        LatLng pos;
        for (int i = 0; i < deals.length(); i++) {
            // Entries that cannot be read as JSONObject throw and are skipped by the catch.
            try {
                deal = (JSONObject) deals.get(i);
           }catch (Exception ex){
               continue;
           }
            if(deal !=null) {
                if(!isDealAvailable(deal)){
                    continue;
                }
                // Missing coordinates become NaN through optDouble.
                pos = new LatLng(deal.optDouble("latitude"), deal.optDouble("longitude"));
                clusterManager.addItem(new DealClusterItem(pos, deal.optString("deal_id")));
            }
        }
        clusterManager.cluster();
    }

}
