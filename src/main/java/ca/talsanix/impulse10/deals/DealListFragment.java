/*
 * Shows a paged list of deals around a point for the category held in AppState, with one featured
 * deal as the list header. onResume schedules the first page through DelayedLoadTask, and
 * InfiniteScrollListener asks for later pages. Each reply reaches DealsPageHandler, which feeds
 * the adapter and records totalCount. Whenever the page becomes visible, it reloads from page zero
 * if the device has moved past the threshold from searchCenter, and it always requests a featured
 * deal. Search, sorting, the no-result overlay and the location banner are served by small
 * listener classes that read and write this fragment's package fields.
 */
package ca.talsanix.impulse10.deals;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.main.CouponDetailsActivity;
import ca.talsanix.impulse10.main.MainFrameActivity;

import com.squareup.picasso.Picasso;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A list of deals around the current location, with a featured deal shown
 * as list header, keyword search, sorting and paged loading.
 */
public class DealListFragment extends ListFragment {
    private String mParam1;
    private String mParam2;

    private double defaultRadius = 2.5;

    /**
     * Category code from AppState.getState(). Codes 0 to 5 pick the action bar title, and the
     * value is sent as the category parameter of both requests.
     */
    int category = 1;
    /**
     * Center of the next request. It starts at the app default, takes the last known fix in
     * onCreate and DelayedLoadTask, and takes a moved fix in locationChangedSignificantly.
     */
    double latitude = AppState.defaultLocation.latitude;
    double longitude = AppState.defaultLocation.longitude;
    double latitudeSpan = 0.50;
    double longitudeSpan = 0.50;

    /**
     * Center of the most recent loadDeals call; while it is null, locationChangedSignificantly
     * reports no change.
     */
    private LatLng searchCenter = null;

    // Search keyword
    String searchKeyword = "";
    /**
     * Trimmed keyword as it stood when the latest page reply arrived; SearchQueryListener skips a
     * submit that matches it, ignoring case.
     */
    String lastSearchKeyword = "";

    /**
     * Shown as a non-selectable list footer while a further page loads, and removed again by
     * DealsPageHandler.
     */
    View loadingFooter;
    /**
     * Overlay that showNoResults centers over the list and that ClearSearchListener removes.
     */
    View noResultView;
    /**
     * Null until onCreateOptionsMenu runs, which is why ClearSearchListener checks it.
     */
    SearchView searchView;

    /**
     * Index of the first deal requested. It is 0 for a fresh list and rises by pageSize for each
     * further page, so the third page starts at 24.
     */
    int pageOffset = 0;
    final int pageSize = 12;
    /**
     * Deal count reported by the server, taken only from page-zero replies; the scroll listener
     * asks for more pages only while the list holds fewer rows than this.
     */
    int totalCount = 0;
    /**
     * Stays true until DelayedLoadTask has sent the first request, so onResume schedules that task
     * only until then.
     */
    boolean initialLoadPending = true;

    /**
     * Keeps the featured deal by its deal_id, because the header row is not an adapter item and a
     * click on it still needs the deal's data.
     */
    private HashMap<String, JSONObject> dealsById = new HashMap<>();
    /**
     * Empty until a featured deal is shown; onListItemClick uses it only when a header exists.
     */
    private String featuredDealId = "";

    DealListAdapter adapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DealListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }

        // Built before any view exists, so onResume can attach it and DealsPageHandler can clear
        // its loading flag.
        scrollListener = new InfiniteScrollListener(this);

        category = AppState.getState();
        latitude = AppState.defaultLocation.latitude;
        longitude = AppState.defaultLocation.longitude;

        latitudeSpan = 0.5;
        longitudeSpan = 0.5;

        category = AppState.getState();

        // Codes 0 to 5 each set their own title; any other code leaves the title as it was.
        if (category == 1) {
            getActivity().getActionBar().setTitle("Food & Drink");
        } else if (category == 2) {
            getActivity().getActionBar().setTitle("Beauty & Spa");
        } else if (category == 3) {
            getActivity().getActionBar().setTitle("Things to Do");
        } else if (category == 4) {
            getActivity().getActionBar().setTitle("Shopping");
        } else if (category == 5) {
            getActivity().getActionBar().setTitle("Home & Cars");
        } else if (category == 0) {
            getActivity().getActionBar().setTitle("All Deals");
        }

        // The last known fix replaces the default center; an exception from the lookup is caught,
        // which keeps the default.
        try {
            Location loc = AppState.getLocation();
            if (loc != null) {
                latitude = loc.getLatitude();
                longitude = loc.getLongitude();
            }
        } catch (Exception e){

        }
    }

    /**
     * Moves the center for the next request without sending one, then only redraws the rows. It
     * needs the adapter, so it must run after onCreateView.
     */
    public void updateLocation(Location loc) {
        this.latitude = loc.getLatitude();
        this.longitude = loc.getLongitude();

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        adapter = new DealListAdapter(getActivity(), inflater, this);
        setListAdapter(adapter);

        View v = inflater.inflate(R.layout.activity_list, container, false);

        // The header row, footer, no-result overlay and location banner are each inflated once
        // without a parent and then reused. They are attached only when needed, so getParent()
        // tells whether one is showing.
        loadingFooter = inflater.inflate(R.layout.component_list_loading_footer,
                null);
        dealRowView = inflater.inflate(R.layout.row_deal, null);

        noResultView = inflater.inflate(R.layout.component_search_noresult, null);

        noticeLayout = (LinearLayout)v.findViewById(R.id.ll_deal_list_notice);

        notificationView = inflater.inflate(R.layout.component_list_notification, null);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can mark the page visible before it is attached; onResume loads it then.
        if (isVisibleToUser && getActivity() != null) {
            ((MainFrameActivity)getActivity()).onDealListVisible();

            // When this returns true, it has already moved latitude and longitude to the current
            // fix, so refreshDeals reloads around the new place. With no network the reload is
            // skipped.
            boolean refreshing = locationChangedSignificantly();
            if ( refreshing && AppUtils.isNetworkAvailable(getActivity()) ) {
                refreshDeals();
            }

            // Always load featured deals
            loadFeaturedDeals();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (initialLoadPending) {
            // This is the first time this page is loaded, delay
            // the loading deals task
            Handler handler = new Handler();
            // The Handler is created on the main thread during onResume, so the task runs there
            // 400 ms later and may touch the action bar.
            handler.postDelayed(new DelayedLoadTask(this),
                    400);
        } else {
            if (getUserVisibleHint()) {
            }
        }

        getListView().setOnScrollListener(scrollListener);

        // Check location provider
        if (AppUtils.getLocationStatus(getActivity()) < 3) {
            // A status below 3 from AppUtils.getLocationStatus shows the banner. The parent check
            // stops it being added twice, which Android rejects with IllegalStateException for a
            // view that already has a parent.
            if (notificationView.getParent() == null) {
                LinearLayout layout = noticeLayout;
                layout.addView(notificationView);

                notificationView.setOnClickListener(
                        new LocationButtonListener(this));
            }
        } else {
            // Otherwise the banner is removed, but only if it is attached.
            if (noticeLayout.getChildCount() > 0) {
                if (notificationView.getParent() != null) {
                    noticeLayout.removeView(notificationView);
                }
            }
        }
    }

    /**
     * Sends the center and category with no keyword or paging, allowing 2 retries and a 3000 ms
     * timeout. With no network nothing is sent and the current header stays.
     */
    private void loadFeaturedDeals() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.setMaxRetriesAndTimeout(2,
                3000);

        params.put("latitude",
                Double.toString(latitude));
        params.put("longitude",
                Double.toString(longitude));
        params.put("category",
                Integer.toString(category));
        params.put("android", "yes");
        params.put("key", getString(R.string.web_key));

        String userId = Prefs.getUserId(getActivity());
        params.put("user_id", userId);

        if ( AppUtils.isNetworkAvailable(getActivity()) ) {
            client.post(
                    getString(R.string.web_root) + "get_featured_deals.php",
                    params, new FeaturedDealsHandler(this)
            );
        }
    }

    /**
     * One row_deal view, inflated once, that becomes the list header for the featured deal.
     */
    private View dealRowView;
    private LinearLayout noticeLayout;
    private View notificationView;

    /**
     * Fills and attaches the header only while the list has none. The first featured deal to
     * arrive therefore stays, even though each visit to the page requests a new one.
     */
    public void showFeaturedDeal(JSONObject deal) {
        if (getListView().getHeaderViewsCount() == 0 ) {
            ImageView thumbnail = (ImageView) dealRowView
                            .findViewById(R.id.img_thumbnail);

            TextView dealTitle = (TextView) dealRowView
                    .findViewById(R.id.deal_title);

            TextView businessName = (TextView) dealRowView
                    .findViewById(R.id.business_name);

            TextView distance = (TextView) dealRowView
                    .findViewById(R.id.business_distance);

            TextView address = (TextView) dealRowView
                    .findViewById(R.id.business_address);

            TextView expire_date = (TextView) dealRowView
                    .findViewById(R.id.expire_date);

            ImageView businessDirection = (ImageView) dealRowView
                    .findViewById(R.id.business_direction);

            // Stored before drawing, so a click on the header can find it through featuredDealId.
            String id = deal.optString("deal_id");
            dealsById.put(id, deal);

            featuredDealId = id;

            adapter.setCurrentDealId(featuredDealId);
            adapter.notifyDataSetChanged();

            String url = AppUtils.getDealImageUrl(id,
                    getActivity());

            // Loaded asynchronously, scaled to 80 by 80 and center-cropped, with a placeholder
            // shown until it arrives.
            Picasso.with(getActivity())
                    .load(url)
                    .resize(
                            80,
                            80)
                    .centerCrop()
                    .placeholder(R.drawable.deal_image_place_holder)
                    .into(thumbnail);

            String dealTitleStr = "";
            String businessNameStr = "";
            String addressStr = "";
            String expireDateStr = "";
            double degree = 0;

            // Absent fields show as empty text.
            dealTitleStr = deal.has("deal_name") ? deal.optString("deal_name") : "";
            businessNameStr = deal.has("business_name") ? deal.optString("business_name") : "";

            String distanceLabel = "";

            // With a fix, the distance label is computed on the device; without one, the server's
            // distance_string is shown and the bearing stays 0.
            Location loc = AppState.getLocation();
            if ( loc != null ) {
                distanceLabel = AppUtils.getDistanceString(
                        new LatLng( loc.getLatitude(), loc.getLongitude()),
                        new LatLng( deal.optDouble("latitude"), deal.optDouble("longitude")));


                float[] results = new float[3];

                Location.distanceBetween(loc.getLatitude(), loc.getLongitude(), deal.optDouble("latitude"), deal.optDouble("longitude"), results);
                // results[1] is the initial bearing, from -180 to 180 degrees. Values not above 0
                // get 360 added, so -45 becomes 315.
                degree = results[1] > 0 ? results[1] : (360d + results[1]);
            } else {
                distanceLabel = deal.optString("distance_string");
            }

            // A non-empty unit goes in front, so unit 4 with address text X gives "#4 X".
            addressStr = deal.has("address") ?
                    (
                            (deal.has("unit") && !deal.optString("unit").isEmpty()) ?
                                    ("#" + deal.optString("unit") + " " + deal.optString("address"))
                                    : deal.optString("address")
                            )
                    : "";

            expireDateStr = deal.has("end_date_string") ?
                    "Ends: " + deal.optString("end_date_string") : "";

            dealTitle.setText(dealTitleStr);
            businessName.setText(businessNameStr);
            distance.setText(distanceLabel);

            address.setText(addressStr);
            expire_date.setText(expireDateStr);

            // The arrow turns by the bearing minus 90. A bearing of 90 leaves the image as drawn,
            // 315 turns it by 225, and with no fix it turns by -90.
            Picasso.with(getActivity())
                    .load(R.drawable.deal_direction)
                    .rotate((float) (degree - 90))
                    .into(businessDirection);

            // Added only after every field has been set.
            getListView().addHeaderView(dealRowView);
        }
    }

    InfiniteScrollListener scrollListener;

    /**
     * The popup is anchored to the given view, and a choice goes to SortMenuListener.
     */
    public void showSortMenu(View v) {
        PopupMenu popup = new PopupMenu(
                getActivity().getApplicationContext(),
                v);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.sort_actions, popup.getMenu());

        popup.show();
        popup.setOnMenuItemClickListener(new SortMenuListener(this));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.list, menu);

        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        // The search widget is the action view of the search item. It gets the activity's
        // searchable setup and SearchQueryListener, which writes searchKeyword on each edit.
        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));

        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    /**
     * Starts the list over: offset 0, adapter emptied, then a page-zero request with the current
     * keyword, whose reply also resets totalCount. The adapter check covers calls made before
     * onCreateView.
     */
    final void refreshDeals() {
        // Reset page offset
        pageOffset = 0;

        // Reset adapter
        if ( adapter != null ) {
            adapter.clearDeals();
            adapter.notifyDataSetChanged();
        }

        // Load deals
        loadDeals(category, latitude, longitude, latitudeSpan, longitudeSpan);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sort:
                // Only the sort action is handled here, and its popup is anchored to that action's
                // view in the activity.
                showSortMenu(getActivity().findViewById(R.id.action_sort));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onListItemClick(ListView list, View v, int position, long id) {
        super.onListItemClick(list, v, position, id);

        // go to the selected detail page
        Log.d("Coupon List", "Go to details");
        Intent detailIntent = new Intent(getActivity(),
                CouponDetailsActivity.class);

        // The header was added without data, so with a header present position 0 yields no deal;
        // the featured deal is taken from dealsById instead.
        JSONObject deal = (JSONObject)getListView().getItemAtPosition(position);
        if (position == 0
                && (getListView().getHeaderViewsCount() > 0)
                && !AppUtils.isEmpty(featuredDealId)) {
            deal = dealsById.get(featuredDealId);
        }

        LatLng dealLatLng = new LatLng(deal.optDouble("latitude"), deal.optDouble("longitude"));

        LatLng userLatLng;

        // Without a fix, the distance is measured from the app default location.
        if ( AppState.getLocation() == null ) {
            userLatLng = new LatLng(AppState.defaultLocation.latitude, AppState.defaultLocation.longitude);
        } else {
            userLatLng = new LatLng(AppState.getLocation().getLatitude(),
                    AppState.getLocation().getLongitude());
        }

        // The details screen receives the distance, its label and the deal_id.
        detailIntent.putExtra("distance",
                AppUtils.getDistance(dealLatLng, userLatLng));
        detailIntent.putExtra("distance_string",
                AppUtils.getDistanceString(dealLatLng, userLatLng));

        detailIntent.putExtra("deal_id", deal.optString("deal_id"));

        startActivity(detailIntent);
    }

    /**
     * Compares the current fix with searchCenter. A distance above 500, as AppUtils.getDistance
     * measures it, copies the fix into latitude and longitude and returns true. For example, 600
     * gives true and a new center, while 400 gives false and no change. With no fix or no earlier
     * request, it returns false.
     */
    final boolean locationChangedSignificantly() {
        boolean isChanged = false;
        Location loc = AppState.getLocation();
        if (loc != null && searchCenter != null) {
            LatLng newCenter = new LatLng(loc.getLatitude(), loc.getLongitude());
            if (AppUtils.getDistance(newCenter, searchCenter)
                    > 500) {
                latitude = newCenter.latitude;
                longitude = newCenter.longitude;
                isChanged = true;
            }
        }
        return isChanged;
    }

    final void loadDeals(int category, double latitude, double longitude, double latitudeSpan,
            double longitudeSpan) {
        // Recorded before the network check, so even a request that is never sent moves the point
        // that later distance checks start from.
        searchCenter = new LatLng(latitude, longitude);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // 2 retries and a 5000 ms timeout.
        client.setMaxRetriesAndTimeout(2,
                5000);

        params.put("latitude",
                Double.toString(latitude));
        params.put("longitude",
                Double.toString(longitude));
        params.put("category",
                Integer.toString(category));
        params.put("android", "yes");
        params.put("key", getString(R.string.web_key));

        String userId = Prefs.getUserId(getActivity());
        params.put("user_id", userId);

        // Page requests carry the keyword and the window page_start and page_num; an offset of 12
        // asks for deals 12 to 23.
        params.put("search_keyword", searchKeyword);

        params.put("page_start", Integer.toString(pageOffset));
        params.put("page_num", Integer.toString(pageSize));

        if ( AppUtils.isNetworkAvailable(getActivity()) ) {
            // The handler gets this request's own center, so the page is placed against the point
            // it was asked for even if the fields change meanwhile.
            client.post(
                    getString(R.string.web_root) + "get_deals_by_location_paging.php",
                    params, new DealsPageHandler(this, latitude, longitude)
            );
        }
    }

    /**
     * Centers the overlay in rel_deal_list and gives it a ClearSearchListener for that layout, so
     * a tap takes it away again. Any exception, such as a missing activity or layout or a view
     * still attached, is caught, and then nothing is shown.
     */
    final void showNoResults() {
        try {
            RelativeLayout parent = ((RelativeLayout)getActivity().findViewById(R.id.rel_deal_list));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.CENTER_IN_PARENT,
                    RelativeLayout.TRUE);

            if ( noResultView != null ) {
                parent.addView(noResultView, params);

                noResultView.setOnClickListener(
                    new ClearSearchListener(this, parent));
            }
        } catch (Exception e) {

        }
    }
}
