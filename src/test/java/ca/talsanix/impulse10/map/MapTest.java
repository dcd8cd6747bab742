/*
 * Robolectric tests of DealMapFragment inside the main frame, with the user placed at
 * 43.6520,-79.3850 and deals served by ReplacementServer. open() reaches the map page and waits
 * until the map exists and shows at least one marker. markers(), markerAt and tap read pins
 * through GoogleMap's private markers list and tap them at their projected screen points. The
 * tests cover pins, pin focus, the deal list and its overlay, network failure and offline moves,
 * clustering, redeemed one-time deals, the my-location button, the location notice and the filter
 * dialog.
 */
package ca.talsanix.impulse10.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ca.talsanix.impulse10.Device;
import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.main.CouponDetailsActivity;
import ca.talsanix.impulse10.main.MainFrameActivity;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    ReplacementServer server;
    MainFrameActivity frame;
    DealMapFragment map;

    @Before
    public void setUp() throws Exception {
        server = Device.boot();
        Device.location(true, 43.6520, -79.3850);
    }

    /**
     * Opens with the all-categories button and waits for both the map and a first marker, so every
     * test starts from a loaded map.
     */
    void open() throws Exception {
        frame = Device.frame(3, R.id.btn_home_cat_all);
        map = Device.page(frame, DealMapFragment.class);
        Device.waitFor(() -> map.getMap() != null && !markers().isEmpty());
    }

    @SuppressWarnings("unchecked")
    List<Marker> markers() throws Exception {
        // Reads the private markers field by reflection and copies it, so later changes on the map
        // do not disturb the caller's iteration.
        Field f = GoogleMap.class.getDeclaredField("markers");
        f.setAccessible(true);
        return new ArrayList<>((List<Marker>) f.get(map.getMap()));
    }

    Marker markerAt(double lat, double lng) throws Exception {
        // Matches within 0.0002 degrees on each axis and returns the first match, or null when no
        // pin is near.
        for (Marker m : markers()) if (Math.abs(m.getPosition().latitude - lat) < 0.0002 && Math.abs(m.getPosition().longitude - lng) < 0.0002) return m;
        return null;
    }

    void tap(Marker marker) throws Exception {
        // Projects the marker position to screen pixels and sends a down/up pair 10 pixels above
        // that point to the map fragment's view.
        Point p = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        View view = map.getChildFragmentManager().findFragmentById(R.id.map_frag_container).getView();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
    }

    @Test
    public void theMapOpensAroundTheUserWithThePinsOfTheDealsInView() throws Exception {
        open();
        // The camera opens at zoom 15 on the user's latitude.
        assertEquals(15, map.getMap().getCameraPosition().zoom, 0);
        assertEquals(43.6520, map.getMap().getCameraPosition().target.latitude, 0.0001);
        // Waits until exactly two pins are shown; both must use the plain pin icon.
        Device.waitFor(() -> markers().size() == 2);
        assertEquals(R.drawable.pin_2x, markerAt(43.6544, -79.3807).getIcon().getResourceId());
        assertEquals(R.drawable.pin_2x, markerAt(43.6505, -79.3900).getIcon().getResourceId());
    }

    @Test
    public void tappingAPinListsItsDealWhichOpensItsDetailsAndTheOverlayClosesTheList() throws Exception {
        open();
        Device.waitFor(() -> markerAt(43.6544, -79.3807) != null);
        tap(markerAt(43.6544, -79.3807));
        Device.waitFor(() -> "1 deal".equals(map.listTitle.getText().toString()));
        // The tapped pin switches to the focus icon while its list is open.
        assertEquals(R.drawable.pin_2x_focus, markerAt(43.6544, -79.3807).getIcon().getResourceId());
        // Row 0 is the deal at the tapped pin, 1005, whose details are started.
        map.dealList.performItemClick(null, 0, 0);
        Intent details = Device.nextStarted(frame);
        assertEquals(CouponDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1005", details.getStringExtra("deal_id"));
        // A touch on the overlay closes the list, so the overlay is no longer visible.
        map.touchOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNotEquals(View.VISIBLE, map.touchOverlay.getVisibility());
    }

    @Test
    public void aPinWhoseDealsCannotBeFetchedEndsTheLoadingAndSaysSo() throws Exception {
        open();
        Device.waitFor(() -> markerAt(43.6544, -79.3807) != null);
        // Sends the server's /stop request before the tap, so fetching the pin's deals fails.
        new URL("http://127.0.0.1:" + ReplacementServer.PORT + "/stop").openStream().close();
        tap(markerAt(43.6544, -79.3807));
        Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Network Problem".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // After the failure, the loading bar is hidden and the list title is left empty.
        assertNotEquals(View.VISIBLE, map.progressBar.getVisibility());
        assertEquals("", map.listTitle.getText().toString());
    }

    @Test
    public void aCameraMoveWhileOfflineDoesNotStopLaterMovesFromLoadingDeals() throws Exception {
        open();
        ConnectivityManager cm = (ConnectivityManager) frame.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, this camera move cannot load deals.
        shadowOf(cm).setActiveNetworkInfo(null);
        map.getMap().moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(43.70, -79.40)));
        Device.settle(300);
        // Once the network is restored, a move to another spot must still load that spot's pin, so
        // the offline move left nothing blocked.
        shadowOf(cm).setActiveNetworkInfo(online);
        map.getMap().moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(43.6626, -79.4037)));
        Device.waitFor(() -> markerAt(43.6626, -79.4037) != null);
    }

    @Test
    public void dealsCloseTogetherShowAsANumberedClusterThatListsThemAll() throws Exception {
        for (int i = 1; i <= 2; i++) {
            // Copies deal 1005 as 3001 and 3002 at latitudes 43.6545 and 43.6546, next to 1005 at
            // 43.6544, giving three close deals.
            JSONObject d = new JSONObject(server.deal("1005").toString()).put("deal_id", "300" + i).put("latitude", 43.6544 + i * 0.0001);
            server.deals.put(d.getString("deal_id"), d);
        }
        open();
        // The three close deals merge into one cluster marker, so the map still shows two markers
        // with the far pin.
        Device.waitFor(() -> markers().size() == 2 && markerAt(43.6505, -79.3900) != null);
        Marker cluster = null;
        // The cluster is found by its three-deal icon.
        for (Marker m : markers()) if (m.getIcon().getResourceId() == R.drawable.pin_3_2x) cluster = m;
        tap(cluster);
        Device.waitFor(() -> "3 deals".equals(map.listTitle.getText().toString()));
        assertEquals(3, map.dealListAdapter.getCount());
    }

    @Test
    public void aRedeemedOneTimeDealIsLeftOffTheMap() throws Exception {
        Device.location(true, 43.6626, -79.4037);
        // Marks deal 1002 as redeemed in the one-time preferences before the map loads.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_redeemed_onetime", Context.MODE_PRIVATE).edit()
                .putBoolean("1002", true).commit();
        // Moves deal 1003 next to the user, so the one remaining pin must be 1003's.
        server.deal("1003").put("latitude", 43.6630).put("longitude", -79.4030);
        open();
        Device.settle(500);
        assertEquals(1, markers().size());
        assertEquals(43.6630, markers().get(0).getPosition().latitude, 0.0001);
    }

    @Test
    public void theMyLocationButtonCentresOnTheUserOnce() throws Exception {
        open();
        // Moves the camera away, so the button's effect shows as a return to the user.
        map.getMap().moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(43.70, -79.40)));
        View mapView = map.getChildFragmentManager().findFragmentById(R.id.map_frag_container).getView();
        View button = mapView.findViewWithTag(null);
        // Leaves button set to the map view's last child; the value from the line above is
        // overwritten whenever there is at least one child.
        for (int i = 0; i < ((android.view.ViewGroup) mapView).getChildCount(); i++) button = ((android.view.ViewGroup) mapView).getChildAt(i);
        button.performClick();
        Device.settle(300);
        assertTrue(map.locationWarningShown);
        // The location warning flag is set, and the camera is back on the user's latitude 43.6520.
        assertEquals(43.6520, map.getMap().getCameraPosition().target.latitude, 0.0001);
    }

    @Test
    public void withNetworkLocationOnlyTheNoticeOffersTheLocationSettings() throws Exception {
        open();
        // With GPS disabled, onResume rechecks the providers and shows the notice button.
        shadowOf((LocationManager) frame.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        map.onResume();
        View notice = frame.findViewById(R.id.btn_show_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        Intent settings = null;
        // Keeps the last started activity, which must be the location settings.
        for (Intent i; (i = shadowOf(frame).getNextStartedActivity()) != null; ) settings = i;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void theFilterActionShowsTheMapListInABottomDialog() throws Exception {
        open();
        // Remembers the list's parent, so the move into the bottom dialog shows as a change of
        // parent.
        View listParent = (View) map.dealList.getParent();
        assertTrue(map.onOptionsItemSelected(new RoboMenuItem(R.id.map_action_filter)));
        Device.settle(300);
        assertFalse(listParent == map.dealList.getParent());
        assertTrue(map.dealList.isShown());
    }
}
