/*
 * Robolectric tests of the saved-deals tab, run against the server that setUp boots, with the
 * device position fixed. Deals are saved either through the save icon on the details screen (save)
 * or by writing a server record straight into Prefs. Only after that does openSavedTab open the
 * tab, which leaves frame and saved set for the assertions. The tests cover list order and the
 * offline note, opening a saved copy with no network, expiry marking, deleting by dragging onto
 * the bin, and what a tap on the bin does.
 */
package ca.talsanix.impulse10.savedlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.DragEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;

import ca.talsanix.impulse10.Device;
import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.main.CouponDetailsActivity;
import ca.talsanix.impulse10.main.MainFrameActivity;
import ca.talsanix.impulse10.model.Deal2;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SavedDealsTest {
    ReplacementServer server;
    Context context = RuntimeEnvironment.getApplication();
    MainFrameActivity frame;
    SavedDealsFragment saved;

    @Before
    public void setUp() throws Exception {
        server = Device.boot();
        // Every test runs from this fixed position, and the "240m" expected in the first test
        // depends on it.
        Device.location(true, 43.6532, -79.3832);
    }

    void save(String id) throws Exception {
        // Goes through the details screen's save icon, the same path a user takes, so the saving
        // code itself is exercised.
        Device.details(id).findViewById(R.id.img_coupon_save).performClick();
    }

    void openSavedTab() throws Exception {
        frame = Device.frame(3, R.id.btn_home_cat_all);
        // Index 2 is the saved tab; settle gives the page switch time to finish before the page is
        // looked up.
        frame.getActionBar().setSelectedNavigationItem(2);
        Device.settle(300);
        saved = Device.page(frame, SavedDealsFragment.class);
        // Called directly, so the list reflects every deal saved before openSavedTab ran.
        saved.onResume();
    }

    @Test
    public void dealsSavedOnTheDetailsScreenAreListedNearestFirst() throws Exception {
        save("1004");
        save("1005");
        openSavedTab();
        // 1005 was saved after 1004 yet comes first, so the order follows distance, not the order
        // of saving.
        assertEquals(2, saved.adapter.getCount());
        assertEquals("1005", saved.adapter.getDealId(0));
        assertEquals("1004", saved.adapter.getDealId(1));
        assertEquals(View.INVISIBLE, saved.getView().findViewById(R.id.tv_no_saved).getVisibility());
        assertEquals(View.VISIBLE, saved.getView().findViewById(R.id.tv_offline_usage).getVisibility());
        View row = saved.adapter.getView(0, null, saved.getListView());
        assertEquals("240m", ((TextView) row.findViewById(R.id.business_distance)).getText().toString());
    }

    @Test
    public void offlineASavedDealOpensFromItsSavedCopy() throws Exception {
        save("1001");
        openSavedTab();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test puts the device offline before the tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView list = saved.getListView();
        list.performItemClick(null, 0, 0);
        Intent open = Device.nextStarted(frame);
        // Offline, the intent carries the whole saved Deal2 under "SavedDeal", and the details
        // screen built from it shows the stored name, merchant and saved icon.
        assertTrue(open.getSerializableExtra("SavedDeal") instanceof Deal2);
        CouponDetailsActivity details = Robolectric.buildActivity(CouponDetailsActivity.class, open).setup().get();
        assertEquals("2 for 1 Espresso", ((TextView) details.findViewById(R.id.tv_coupon_name)).getText().toString());
        assertEquals("Queen Street Coffee", ((TextView) details.findViewById(R.id.tv_merchant_name)).getText().toString());
        assertEquals(R.drawable.coupon_saved_for_offline_btn,
                shadowOf(((android.widget.ImageView) details.findViewById(R.id.img_coupon_save)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aDealIsMarkedExpiredAndDoesNotOpenOnlyAfterItsLastDay() throws Exception {
        // 1001 ends today in UTC, which is its last day, so it must still count as valid.
        server.deal("1001").put("end_date", LocalDate.now(ZoneOffset.UTC).toString());
        save("1001");
        // 1005 goes straight into Prefs with an end_date that the test expects to be past.
        Prefs.saveDeal(context, "1005", server.record(server.deal("1005")).put("end_date", "1000000000").toString());
        openSavedTab();
        ListView list = saved.getListView();
        // The order of the two rows isn't fixed here, so lastDay finds 1001's row: with 1001
        // first, lastDay is 0 and 1005 is row 1.
        int lastDay = "1001".equals(saved.adapter.getDealId(0)) ? 0 : 1;
        assertEquals(View.VISIBLE, saved.adapter.getView(1 - lastDay, null, list).findViewById(R.id.img_deal_expired).getVisibility());
        list.performItemClick(null, 1 - lastDay, 0);
        // Tapping the expired row starts nothing.
        assertNull(shadowOf(frame).getNextStartedActivity());
        assertEquals(View.INVISIBLE, saved.adapter.getView(lastDay, null, list).findViewById(R.id.img_deal_expired).getVisibility());
        list.performItemClick(null, lastDay, 0);
        // The valid row opens, passing its id as deal_id.
        assertEquals("1001", shadowOf(frame).getNextStartedActivity().getStringExtra("deal_id"));
    }

    @Test
    public void aDealDraggedOntoTheBinIsDeletedOnceConfirmed() throws Exception {
        Prefs.saveDeal(context, "1001", server.record(server.deal("1001")).toString());
        Prefs.saveDeal(context, "1005", server.record(server.deal("1005")).toString());
        openSavedTab();
        ListView list = saved.getListView();
        View row = saved.adapter.getView(0, null, list);
        // The long press is fired through the listener directly; settle lets the bin slide in.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        Device.settle(600);
        assertTrue(saved.isDeleteButtonShown());
        View bin = saved.getView().findViewById(R.id.btn_offline_delete);
        // The drop names the dragged row as its local state.
        DragEvent drop = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(row)
                .setClipDescription(new ClipDescription("abc0", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN})).build();
        bin.dispatchDragEvent(drop);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete?", shadowOf(confirm).getTitle().toString());
        // Read before confirming, because removing the deal shifts the rows.
        String first = saved.adapter.getDealId(0);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        // Confirming removes the deal from Prefs as well as from the list.
        assertFalse(Prefs.isDealSaved(context, first));
        assertEquals(1, saved.adapter.getCount());
    }

    @Test
    public void tappingTheBinSlidesItInThenExplainsHowToDelete() throws Exception {
        openSavedTab();
        View bin = saved.getView().findViewById(R.id.btn_offline_delete);
        assertFalse(saved.isDeleteButtonShown());
        // The first tap on the hidden bin only slides it in.
        bin.performClick();
        Device.settle(600);
        assertTrue(saved.isDeleteButtonShown());
        // A second tap, with the bin shown, opens the help dialog and deletes nothing.
        bin.performClick();
        assertEquals("Delete saved deal", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
