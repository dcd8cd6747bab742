/*
 * Shows the user's saved deals as a list sorted by distance from the current or default location.
 * A deal is deleted by dragging its row onto a corner delete button. Each onResume reloads deals
 * from Prefs, sets the empty-state hints and recomputes distances through the adapter. It also
 * hides the button with negative margins and wires the click, long-press and drop listeners.
 * slideInDeleteButton and isDeleteButtonShown both read deleteButton, so callers rely on onResume
 * having run first.
 */
package ca.talsanix.impulse10.savedlist;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.main.CouponDetailsActivity;
import ca.talsanix.impulse10.model.Deal2;

import java.util.ArrayList;

public class SavedDealsFragment extends ListFragment {
    private String firstParam;
    private String secondParam;

    DealListAdapter adapter;
    ImageView deleteButton;
    /**
     * Margin in pixels; setting both margins to its negative keeps the delete button tucked into
     * the corner until SlideAnimation moves it.
     */
    final int hiddenOffset = 60;
    DragListener dropListener;

    public SavedDealsFragment() {
        // Created once per fragment and attached to the delete button again on each resume.
        dropListener = new DragListener(SavedDealsFragment.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view gets an empty adapter; onResume fills it.
        adapter = new DealListAdapter(getActivity(), new ArrayList<Deal2>());
        setListAdapter(adapter);

        return inflater.inflate(R.layout.fragment_saved_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        ArrayList<Deal2> saved_deals = new ArrayList<Deal2>();
        saved_deals.addAll(Prefs.getSavedDeals(getActivity()));

        TextView tvNoSaved = (TextView) getView().findViewById(R.id.tv_no_saved);
        TextView tvOfflineUsuage = (TextView) getView().findViewById(R.id.tv_offline_usage);
        // Zero deals shows both hints, one or two shows only the offline-usage hint, and three or
        // more hides both.
        if (saved_deals.size() < 1) {
            tvNoSaved.setVisibility(View.VISIBLE);
            tvOfflineUsuage.setVisibility(View.VISIBLE);
        } else if (saved_deals.size() < 3){
            tvNoSaved.setVisibility(View.INVISIBLE);
            tvOfflineUsuage.setVisibility(View.VISIBLE);
        } else {
            tvNoSaved.setVisibility(View.INVISIBLE);
            tvOfflineUsuage.setVisibility(View.INVISIBLE);
        }

        // Falls back to AppState.defaultLocation when no current location is known.
        double lat = AppState.defaultLocation.latitude;
        double lng = AppState.defaultLocation.longitude;
        Location currentLocation = AppState.getLocation();
        if (currentLocation != null) {
            lat = currentLocation.getLatitude();
            lng = currentLocation.getLongitude();
        }

        // Computes distances and bearings, then sorts by distance and refreshes the list.
        adapter.updateDistances(saved_deals, lat, lng);

        //set up listeners
        deleteButton = (ImageView) getView().findViewById(R.id.btn_offline_delete);
        deleteButton.setOnDragListener(dropListener);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
        // Resets the button to hidden on every resume, even if it was slid in before.
        params.bottomMargin = -hiddenOffset;
        params.rightMargin = -hiddenOffset;
        deleteButton.setLayoutParams(params);

        deleteButton.setOnClickListener(new DeleteClickListener(this));

        getListView().setLongClickable(true);
        getListView().setOnItemLongClickListener(new DragStartListener(this));
    }

    final void slideInDeleteButton() {
        SlideAnimation anim = new SlideAnimation(this);
        anim.setDuration(500);

        deleteButton.startAnimation(anim);

    }

    public boolean isDeleteButtonShown() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
        // Hidden means a margin of exactly -60. The first animation frame, at t=0.01, already
        // gives -59, so the button counts as shown as soon as it starts sliding.
        return (params.bottomMargin > -hiddenOffset);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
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
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        Log.d("Coupon List", "Go to details");
        Intent intent = new Intent(getActivity(), CouponDetailsActivity.class);
        Deal2 deal = adapter.getDeal(position);
        // Taps on expired deals are ignored, so only live deals open the details screen.
        if (!deal.isExpired()) {
            intent.putExtra("deal_id", deal.id);
            intent.putExtra("distance", deal.getDistanceMeters());
            intent.putExtra("distance_string", deal.getDistanceText());
            intent.putExtra("SavedDeal", deal);
            startActivity(intent);
        }
    }

}
