/*
 * Drives the business side of the app against ReplacementServer, which is booted fresh before each
 * test. The helpers chain: tour goes through Device.home, bizHome skips the tour, and manage and
 * edit open the deal list and a deal's edit form. Every test therefore walks the splash, home,
 * tour and skip screens first. Dialogs are read through latest(), started screens through
 * Device.nextStarted and follow, and effects on the server through server.deal and server.images.
 */
package ca.talsanix.impulse10.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ca.talsanix.impulse10.Device;
import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.main.CouponDetailsActivity;
import ca.talsanix.impulse10.main.StartActivity;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class BusinessTest {
    ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = Device.boot();
    }

    /**
     * Returns the most recently created alert dialog, showing or not, so it is read right after
     * the click that opens one.
     */
    AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The user number (1 to 3) picks the registered device. The business button on the home screen
     * starts the tour.
     */
    static BizHelpPagesActivity tour(int user) throws Exception {
        StartActivity home = Device.home(user);
        home.findViewById(R.id.btn_home_go_biz).performClick();
        return Device.follow(home, BizHelpPagesActivity.class);
    }

    static BizHomeActivity bizHome(int user) throws Exception {
        BizHelpPagesActivity tour = tour(user);
        tour.findViewById(R.id.btn_tutorial_skip).performClick();
        return Device.follow(tour, BizHomeActivity.class);
    }

    /**
     * The wait ends on rows or on a dialog, because a user with no posted deals gets a No results
     * dialog instead of rows.
     */
    DealManageListActivity manage(int user) throws Exception {
        BizHomeActivity home = bizHome(user);
        home.findViewById(R.id.btn_biz_manage).performClick();
        DealManageListActivity list = Device.follow(home, DealManageListActivity.class);
        Device.waitFor(() -> list.dealAdapter.getCount() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null);
        return list;
    }

    /**
     * A fresh row view is built through the adapter, not taken from the ListView's children, so
     * any row can be checked without layout. An unknown name fails the test.
     */
    View row(DealManageListActivity list, String dealName) {
        for (int i = 0; i < list.dealAdapter.getCount(); i++) {
            if (list.dealAdapter.getDeal(i).dealName.equals(dealName)) return list.dealAdapter.getView(i, null, list.getListView());
        }
        throw new AssertionError("no row " + dealName);
    }

    @Test
    public void theBusinessTourShowsFourSlidesAdvancedByTheDotRowThenEntersTheBusinessHome() throws Exception {
        BizHelpPagesActivity tour = tour(3);
        // Each tap on the dot row moves the pager one slide, so three taps go from 0 to 3, the
        // last of four. On the last slide the skip button reads ENTER.
        for (int i = 1; i <= 3; i++) {
            tour.findViewById(R.id.lnl_help_index).performClick();
            Device.settle(300);
        }
        assertEquals(3, ((ViewPager) tour.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("ENTER", text(tour.findViewById(R.id.btn_tutorial_skip)));
        tour.findViewById(R.id.btn_tutorial_skip).performClick();
        Device.follow(tour, BizHomeActivity.class);
    }

    @Test
    public void theBusinessHomeOpensPostingManagingTermsPolicyAndGoesBackToDealsAfterConfirming() throws Exception {
        BizHomeActivity home = bizHome(3);
        home.findViewById(R.id.btn_biz_postnew).performClick();
        // nextStarted removes each intent, so every assertion reads the intent its own tap
        // started, in order.
        assertEquals(DealPostActivity.class.getName(), Device.nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.btn_biz_manage).performClick();
        assertEquals(DealManageListActivity.class.getName(), Device.nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.tv_biz_term).performClick();
        // Terms and policy open as web addresses on the local server, as view intents rather than
        // activities of the app.
        assertEquals("http://127.0.0.1:8710/terms.html", Device.nextStarted(home).getDataString());
        home.findViewById(R.id.tv_biz_policy).performClick();
        assertEquals("http://127.0.0.1:8710/policy.html", Device.nextStarted(home).getDataString());
        // The menu item is built directly rather than through an inflated menu. The consumer
        // action asks for confirmation before going back to StartActivity.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_consumer));
        assertEquals("Go to deals?", shadowOf(latest()).getTitle().toString());
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        assertEquals(StartActivity.class.getName(), Device.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void theManageListShowsThePostersDealsWithStatusAndCounts() throws Exception {
        // The counts are set on the server before the list loads. Deal 1001 is the espresso deal,
        // as the ending test below also shows, so its row shows 4 redeemed and 30 viewed.
        server.deal("1001").put("redeemed_count", 4).put("view_count", 30).put("click_count", 7);
        DealManageListActivity list = manage(3);
        assertEquals(4, list.dealAdapter.getCount());
        View espresso = row(list, "2 for 1 Espresso");
        assertEquals("Status: Approved", text(espresso.findViewById(R.id.tv_posted_row_status)));
        assertEquals("Category: Food & Drink", text(espresso.findViewById(R.id.tv_posted_row_category)));
        // The duration uses three-letter month names and two-digit days and years.
        assertEquals("Duration: Jan 01, 26 - Dec 31, 27", text(espresso.findViewById(R.id.tv_posted_row_duration)));
        assertEquals("redeemed by: 4 consumers", text(espresso.findViewById(R.id.tv_posted_row_redeemed)));
        assertEquals("viewed by: 30 consumers", text(espresso.findViewById(R.id.tv_posted_row_impressed)));
        // Approved deals show the approved controls, and pending ones the unapproved controls.
        assertEquals(View.VISIBLE, espresso.findViewById(R.id.lnl_biz_approved_controls).getVisibility());
        View pending = row(list, "Bubble tea buy one get one");
        assertEquals("Status: Pending", text(pending.findViewById(R.id.tv_posted_row_status)));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.lnl_biz_unapproved_controls).getVisibility());
    }

    @Test
    public void withNoDealsPostedTheListOffersToPostOne() throws Exception {
        // User 1 has posted nothing, so manage returns on the No results dialog. Confirming it
        // starts the post form.
        DealManageListActivity list = manage(1);
        assertEquals("No results ...", shadowOf(latest()).getTitle().toString());
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        assertEquals(DealPostActivity.class.getName(), Device.nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void endingOrRemovingADealConfirmsThenTakesItOffTheListsAndTheServer() throws Exception {
        DealManageListActivity list = manage(3);
        row(list, "2 for 1 Espresso").findViewById(R.id.btn_end_deal).performClick();
        assertEquals("End deal?", shadowOf(latest()).getTitle().toString());
        // Confirming the end marks deal 1001 as ended on the server, and the list goes from four
        // rows to three.
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> server.deal("1001").optBoolean("ended"));
        assertEquals(3, list.dealAdapter.getCount());
        row(list, "Bubble tea buy one get one").findViewById(R.id.btn_remove_deal).performClick();
        assertEquals("DELETE DEAL?", shadowOf(latest()).getTitle().toString());
        // Removing the pending deal 1007 asks DELETE DEAL? and also marks it as ended, leaving two
        // rows.
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> server.deal("1007").optBoolean("ended"));
        assertEquals(2, list.dealAdapter.getCount());

        // With key set to refused, the third end request is turned down. The count stays at two
        // and deal 1002 is not ended.
        server.data.put("key", "refused");
        int[] changes = {0};
        list.dealAdapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                changes[0]++;
            }
        });
        row(list, "Free dessert with any main").findViewById(R.id.btn_end_deal).performClick();
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two change notices are awaited, so the count is checked only after the app has finished
        // handling the refused reply.
        Device.waitFor(() -> changes[0] == 2);
        assertEquals(2, list.dealAdapter.getCount());
        assertFalse(server.deal("1002").optBoolean("ended"));
    }

    /**
     * The edit form belongs to user 3. Half a second of settling lets it load the deal before the
     * fields are read.
     */
    DealEditActivity edit(String dealName) throws Exception {
        DealManageListActivity list = manage(3);
        row(list, dealName).findViewById(R.id.btn_edit_deal).performClick();
        DealEditActivity edit = Device.follow(list, DealEditActivity.class);
        Device.settle(500);
        return edit;
    }

    @Test
    public void editingLoadsTheDealAndItsConditionsAndTheUpdateIsSaved() throws Exception {
        DealEditActivity edit = edit("Free dessert with any main");
        assertEquals("Free dessert with any main", text(edit.findViewById(R.id.tv_post_dealname_val)));
        assertEquals("Kensington Kitchen", text(edit.findViewById(R.id.edt_post_bizname)));
        // The stored valid days load as WEEKENDS ONLY. Condition 1 loads together with its $20
        // minimum.
        assertEquals("WEEKENDS ONLY", text(edit.findViewById(R.id.tv_post_availability)));
        assertTrue(((CheckBox) edit.findViewById(R.id.ckb_post_condition_1)).isChecked());
        assertEquals("$20", text(edit.findViewById(R.id.edt_post_condition_minspend)));
        assertTrue(((CheckBox) edit.findViewById(R.id.ckb_post_condition_9)).isChecked());

        ((TextView) edit.findViewById(R.id.edt_post_phone)).setText("416 555 0199");
        ((CheckBox) edit.findViewById(R.id.ckb_post_condition_5)).setChecked(true);
        ((CheckBox) edit.findViewById(R.id.ckb_post_condition_11)).setChecked(true);
        ((TextView) edit.findViewById(R.id.edt_post_condition_cust)).setText("Not on holidays");
        // Typing a custom condition ticks its box by itself.
        assertTrue(((CheckBox) edit.findViewById(R.id.ck_post_condition_custom)).isChecked());
        edit.findViewById(R.id.btn_update_deal).performClick();
        Device.waitFor(edit::isFinishing);
        assertEquals("Deal updated", ShadowToast.getTextOfLatestToast());
        assertEquals("416 555 0199", server.deal("1002").getString("phone"));
        assertEquals("sat,sun", server.deal("1002").getString("valid_days"));
        String conditions = server.deal("1002").getJSONArray("conditions").toString();
        // conditions is also the failure message, so a failure prints the whole list that was
        // saved. The valid days stay sat,sun because they were not touched.
        assertTrue(conditions, conditions.contains("CASH ONLY") && conditions.contains("ONE COUPON PER TABLE")
                && conditions.contains("Not on holidays") && conditions.contains("$20")
                && conditions.contains("LIFE TIME ONE REDEMPTION PER USER") && !conditions.contains("NOT REDEEMABLE FOR CASH"));

        // A second edit reloads the deal from the server in the same test. Boxes 5 and 11 stay
        // ticked, 12 stays unticked, and the custom text comes back.
        DealEditActivity again = edit("Free dessert with any main");
        assertTrue(((CheckBox) again.findViewById(R.id.ckb_post_condition_5)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.ckb_post_condition_11)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.ckb_post_condition_12)).isChecked());
        assertEquals("Not on holidays", text(again.findViewById(R.id.edt_post_condition_cust)));
    }

    @Test
    public void theValidDaysDialogLabelsTheChosenDays() throws Exception {
        DealEditActivity edit = edit("2 for 1 Espresso");
        assertEquals("WEEKDAYS ONLY", text(edit.findViewById(R.id.tv_post_availability)));
        edit.findViewById(R.id.btn_edit_availability).performClick();
        Device.settle(100);
        AlertDialog days = latest();
        // Item 0 is the first weekday, so unticking it turns WEEKDAYS ONLY into TUE,WED,THU,FRI.
        // Ticking 0, 5 and 6 then selects all seven days, which reads Everyday.
        days.getListView().performItemClick(null, 0, 0);
        days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        assertEquals("TUE,WED,THU,FRI", text(edit.findViewById(R.id.tv_post_availability)));
        edit.findViewById(R.id.btn_edit_availability).performClick();
        Device.settle(100);
        for (int i : new int[]{0, 5, 6}) latest().getListView().performItemClick(null, i, i);
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        assertEquals("Everyday", text(edit.findViewById(R.id.tv_post_availability)));
    }

    @Test
    public void theTimePickersMinimumSpendAndCustomConditionFillTheirFields() throws Exception {
        DealEditActivity edit = edit("2 for 1 Espresso");
        EditConditionsFragment conditions = (EditConditionsFragment) edit.conditionsFragment;
        // The listeners are called directly with a null picker. 0:15 shows as 12:15 am, and 13:00
        // as 1 pm, with the minutes left out when they are zero.
        new StartTimeSetListener(conditions).onTimeSet(null, 0, 15);
        assertEquals("12:15 am", text(edit.findViewById(R.id.edt_post_fromtime)));
        new EndTimeSetListener(conditions).onTimeSet(null, 13, 0);
        assertEquals("1 pm", text(edit.findViewById(R.id.edt_post_totime)));
        edit.findViewById(R.id.edt_post_totime).performClick();
        Device.settle(100);
        // The to-time field opens MinuteIntervalTimePickerDialog, and cancelling leaves the field
        // as it was.
        assertTrue(latest() instanceof MinuteIntervalTimePickerDialog);
        latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.settle(100);
        assertEquals("1 pm", text(edit.findViewById(R.id.edt_post_totime)));
        edit.findViewById(R.id.edt_post_totime).performClick();
        Device.settle(100);
        TimePicker picker = picker(latest().getWindow().getDecorView());
        picker.setHour(14);
        picker.setMinute(2);
        // Hour 14 with minute value 2 on this picker shows as 2:30 pm in the field.
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        assertEquals("2:30 pm", text(edit.findViewById(R.id.edt_post_totime)));
        CheckBox minSpend = (CheckBox) edit.findViewById(R.id.ckb_post_condition_1);
        minSpend.setChecked(true);
        // Ticking minimum spend fills in $5, and unticking clears the field.
        assertEquals("$5", text(edit.findViewById(R.id.edt_post_condition_minspend)));
        minSpend.setChecked(false);
        assertEquals("", text(edit.findViewById(R.id.edt_post_condition_minspend)));
    }

    /**
     * Searches depth first and returns the first TimePicker found, or null when there is none.
     */
    static TimePicker picker(View v) {
        if (v instanceof TimePicker) return (TimePicker) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TimePicker found = picker(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Picks an image in the gallery and crops it, as the picker and crop screens would answer. */
    static void pickAndCropImage(Activity form) throws Exception {
        form.findViewById(R.id.iv_post_deal_img_load).performClick();
        // Item 0 of the source dialog starts the gallery pick. It is answered with a content URI,
        // after which the form starts the crop screen.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = Device.nextStarted(form);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = Device.nextStarted(form);
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        assertEquals(1, crop.getIntExtra("aspect_x", 0));
        // The crop intent names an output URI. A 300x300 PNG is written to its path, as the crop
        // screen would, before its result is returned.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
    }

    @Test
    public void anImagePickedFromTheGalleryIsCroppedSquareAndSentWithTheUpdate() throws Exception {
        DealEditActivity edit = edit("2 for 1 Espresso");
        pickAndCropImage(edit);
        // onResume is run after both results, as when the form comes back from the crop screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(edit);
        Device.settle(300);
        edit.findViewById(R.id.btn_update_deal).performClick();
        // The update uploads the image keyed by the deal id. Its decoded height is at most 200, so
        // the 300x300 crop was scaled down before sending.
        Device.waitFor(() -> server.images.containsKey("1001"));
        Bitmap sent = BitmapFactory.decodeByteArray(server.images.get("1001"), 0, server.images.get("1001").length);
        assertTrue(sent.getHeight() <= 200);
    }

    @Test
    public void thePreviewShowsWhatTheFormHolds() throws Exception {
        DealEditActivity edit = edit("2 for 1 Espresso");
        ((TextView) edit.findViewById(R.id.edt_post_bizname)).setText("Queen St. Coffee Bar");
        ((CheckBox) edit.findViewById(R.id.ckb_post_condition_9)).setChecked(true);
        // The preview carries the form's unsaved contents. The edited business name and condition
        // 9's text show in CouponDetailsActivity, which also shows its preview note because of the
        // isPreview extra.
        edit.findViewById(R.id.btn_edit_preview1).performClick();
        Intent preview = Device.nextStarted(edit);
        assertTrue(preview.getBooleanExtra("isPreview", false));
        CouponDetailsActivity coupon = Robolectric.buildActivity(CouponDetailsActivity.class, preview).setup().get();
        assertEquals("2 for 1 Espresso", text(coupon.findViewById(R.id.tv_coupon_name)));
        assertEquals("Queen St. Coffee Bar", text(coupon.findViewById(R.id.tv_merchant_name)));
        assertTrue(text(coupon.findViewById(R.id.tv_coupon_condition_text)).contains("One coupon per table"));
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.lnl_coupon_preview_note).getVisibility());
    }

    @Test
    public void infoButtonsExplainAndBackAsksBeforeLeaving() throws Exception {
        DealEditActivity edit = edit("2 for 1 Espresso");
        edit.findViewById(R.id.btn_info_dealimage).performClick();
        assertEquals("Deal image", shadowOf(latest()).getTitle().toString());
        // Back asks Leave this page?. Confirming finishes the form without saving, so the server
        // deal gains no share_methods field.
        edit.onBackPressed();
        assertEquals("Leave this page?", shadowOf(latest()).getTitle().toString());
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        assertTrue(edit.isFinishing());
        assertFalse(server.deal("1001").has("share_methods"));
    }
}
