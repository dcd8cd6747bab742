/*
 * Checks the deal list page of the main frame: paging by scroll, the featured header, search,
 * sorting, item taps, and the location and network notices. setUp places the user at a fixed point
 * and adds thirteen copies of deal 1005, each one step further north. With the seeded deal this
 * makes fourteen in the shop category, and their distance order is known in advance. open must run
 * before any helper that reads list or its adapter. Paging is driven by calling the fragment's
 * scroll listener directly after moving the selection to the last row.
 */
package ca.talsanix.impulse10.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import ca.talsanix.impulse10.Device;
import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.main.CouponDetailsActivity;
import ca.talsanix.impulse10.main.MainFrameActivity;
import ca.talsanix.impulse10.main.StartActivity;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class DealListTest {
    ReplacementServer server;
    MainFrameActivity frame;
    DealListFragment list;

    @Before
    public void setUp() throws Exception {
        server = Device.boot();
        // The copies' latitudes below are offsets from this same latitude, which fixes their
        // distances from the user.
        Device.location(true, 43.6544, -79.3807);
        Prefs.setPrefTab(RuntimeEnvironment.getApplication(), 1);
        // Thirteen more shops, each 100 m further north, for a second page.
        for (int i = 1; i <= 13; i++) {
            // Copies 1005 by reparsing its text, so the seeded deal stays untouched. Shop i sits
            // at 43.6544 + i*0.0009, so i=1 gives 43.6553, about 100 m north. Start dates run from
            // 2026-01-11 to 2026-01-23. The end month is 1 + i % 9, so i=8 gives 2027-09-01, i=9
            // wraps to 2027-01-01 and i=13 gives 2027-05-01.
            JSONObject d = new JSONObject(server.deal("1005").toString()).put("deal_id", Integer.toString(2000 + i))
                    .put("deal_name", "Shop deal " + i).put("business_name", "Shop " + i).put("latitude", 43.6544 + i * 0.0009)
                    .put("start_date", "2026-01-" + (10 + i)).put("end_date", "2027-0" + (1 + i % 9) + "-01");
            server.deals.put(d.getString("deal_id"), d);
        }
    }

    /**
     * Opens the frame for account 3 through the given category button and waits for the first
     * page, so later assertions never see an empty adapter.
     */
    void open(int categoryButton) throws Exception {
        frame = Device.frame(3, categoryButton);
        list = Device.page(frame, DealListFragment.class);
        Device.waitFor(() -> list.adapter.getCount() > 0);
    }

    /**
     * Deal id at a list position, or an empty string when the item has none, as optString returns.
     */
    String id(int position) {
        return ((JSONObject) list.adapter.getItem(position)).optString("deal_id");
    }

    @Test
    public void theListShowsTheNearestTwelveThenScrollsToTheRestAndStops() throws Exception {
        open(R.id.btn_home_cat_shop);
        // The first page holds twelve while totalCount reports all fourteen: 1005 is nearest, then
        // 2001 at about 100 m.
        assertEquals(12, list.adapter.getCount());
        assertEquals(14, list.totalCount);
        assertEquals("1005", id(0));
        assertEquals("2001", id(1));
        ListView view = list.getListView();
        view.setSelection(view.getCount() - 1);
        Device.settle(200);
        // The listener is called by hand with an idle state once the last row is selected, which
        // is what starts the next page load.
        list.scrollListener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds the remaining two: 12 + 2 = 14.
        Device.waitFor(() -> list.adapter.getCount() == 14);
        view.setSelection(view.getCount() - 1);
        Device.settle(200);
        // A third idle at the end must not load again, since all 14 are shown; pageOffset stays at
        // the second page's start, 12.
        list.scrollListener.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Device.settle(500);
        assertEquals(12, list.pageOffset);
        assertEquals(14, list.adapter.getCount());
    }

    @Test
    public void theFeaturedDealOfTheCategoryHeadsTheList() throws Exception {
        open(R.id.btn_home_cat_food);
        Device.waitFor(() -> list.getListView().getHeaderViewsCount() == 1);
        assertEquals("2 for 1 Espresso", ((TextView) frame.findViewById(R.id.deal_title)).getText().toString());
    }

    @Test
    public void aFeaturedReplyWithoutDealsAndAPageShownBeforeItIsAttachedChangeNothing() throws Exception {
        open(R.id.btn_home_cat_food);
        Device.waitFor(() -> list.getListView().getHeaderViewsCount() == 1);
        // A reply that holds only an error must leave the header as it was.
        new FeaturedDealsHandler(list).onSuccess(new JSONObject().put("error", "no deals"));
        // A fragment that was never attached gets the visibility hint; the test only requires that
        // this does not throw or disturb the shown page.
        new DealListFragment().setUserVisibleHint(true);
        assertEquals("2 for 1 Espresso", ((TextView) frame.findViewById(R.id.deal_title)).getText().toString());
    }

    @Test
    public void aSearchShowsTheMatchingDealsAndAnEmptyOneAnOverlayThatClearsIt() throws Exception {
        open(R.id.btn_home_cat_shop);
        // "shop 1" is expected to match Shop 1 and Shops 10 to 13, five deals, so the match
        // ignores case.
        list.searchView.setQuery("shop 1", true);
        Device.waitFor(() -> list.adapter.getCount() == 5);
        list.searchView.setQuery("zzz", true);
        // The empty-result overlay counts as shown while it has a parent.
        Device.waitFor(() -> list.noResultView.getParent() != null);
        list.noResultView.performClick();
        // Tapping the overlay resets to the unfiltered first page of twelve and detaches the
        // overlay.
        Device.waitFor(() -> list.adapter.getCount() == 12);
        assertNull(list.noResultView.getParent());
    }

    @Test
    public void theSortMenuOrdersByLatestAndByExpiring() throws Exception {
        open(R.id.btn_home_cat_shop);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        // One popup listener is reused for all three sort choices.
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener().onMenuItemClick(new RoboMenuItem(R.id.sort_latest));
        assertEquals("2011", id(0));
        popup.getOnMenuItemClickListener().onMenuItemClick(new RoboMenuItem(R.id.sort_expiring));
        // In expiring order, the end dates must not decrease from the first item to the second.
        assertTrue(((JSONObject) list.adapter.getItem(0)).getLong("end_date") <= ((JSONObject) list.adapter.getItem(1)).getLong("end_date"));
        popup.getOnMenuItemClickListener().onMenuItemClick(new RoboMenuItem(R.id.sort_distance));
        // Distance order puts the nearest deal, 1005, back first.
        assertEquals("1005", id(0));
    }

    @Test
    public void tappingADealOpensItsDetailsWithTheDistance() throws Exception {
        open(R.id.btn_home_cat_shop);
        ListView view = list.getListView();
        // Position 1 is 2001, one step of 0.0009 degrees north, so the distance extra is about 100
        // within a tolerance of 1 and the text reads "100m".
        view.performItemClick(view.getChildAt(1), 1, 1);
        Intent details = Device.nextStarted(frame);
        assertEquals(CouponDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2001", details.getStringExtra("deal_id"));
        assertEquals(100.0, details.getDoubleExtra("distance", 0), 1.0);
        assertEquals("100m", details.getStringExtra("distance_string"));
    }

    @Test
    public void withLocationOffTheNoticeAsksForTheLocationSettings() throws Exception {
        Device.location(false, 0, 0);
        frame = Device.frame(3, R.id.btn_home_cat_shop);
        list = Device.page(frame, DealListFragment.class);
        while (shadowOf(frame).getNextStartedActivity() != null) ;
        ViewGroup notice = (ViewGroup) frame.findViewById(R.id.ll_deal_list_notice);
        // With location off, the notice holds exactly one view, and tapping it opens the location
        // settings.
        assertEquals(1, notice.getChildCount());
        notice.getChildAt(0).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Device.nextStarted(frame).getAction());
    }

    @Test
    public void aFailedRequestOffersTheNetworkSettings() throws Exception {
        StartActivity home = Device.home(3);
        // Changing the stored key makes the category request fail, which the test expects to
        // surface as the "Network Problem" dialog.
        server.data.put("key", "changed");
        home.findViewById(R.id.btn_home_cat_shop).performClick();
        frame = Device.follow(home, MainFrameActivity.class);
        Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Network Problem".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        assertEquals(Settings.ACTION_SETTINGS, Device.nextStarted(frame).getAction());
    }
}
