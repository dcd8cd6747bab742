/*
 * Drives the deal-posting screen of a business account end to end against the replacement server,
 * from filling the form to inspecting the stored deal. Each test starts from a DealPostActivity
 * reached through the post-new button of business home 3, and it reads the basic-info fragment's
 * fields directly. pickDate and fillCategoryDatesAndAddress run in that order because the cost
 * estimate and the region and coordinates depend on the dates and on the chosen address
 * suggestion. Assertions read both the visible views and the server's deal and image maps.
 */
package ca.talsanix.impulse10.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ca.talsanix.impulse10.Device;
import ca.talsanix.impulse10.R;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class PostDealTest {
    /**
     * Server returned by boot; the tests read its deals and images maps to see what the screen
     * sent.
     */
    ReplacementServer server;
    DealPostActivity post;
    EditBasicFragment basic;

    @Before
    public void openThePostScreen() throws Exception {
        server = Device.boot();
        BizHomeActivity home = BusinessTest.bizHome(3);
        home.findViewById(R.id.btn_biz_postnew).performClick();
        post = Device.follow(home, DealPostActivity.class);
        // Settles so the post activity's fragment is attached before basicFragment is read and
        // cast.
        Device.settle(300);
        basic = (EditBasicFragment) post.basicFragment;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Opens one field's date dialog and confirms a date. Months are zero-based, as in
     * DatePickerDialog, so month 0 with day 10 ends up as "2027-01-10" in the posted deal.
     */
    void pickDate(int field, int year, int month, int day) throws Exception {
        post.findViewById(field).performClick();
        Device.settle(100);
        // The click is expected to have shown a DatePickerDialog as the latest dialog; the cast
        // fails otherwise.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
    }

    /**
     * Fills the mandatory category, a ten-day range from January 10 to 20, and the address, which
     * the posting and cost tests build on.
     */
    void fillCategoryDatesAndAddress() throws Exception {
        ((Spinner) post.findViewById(R.id.spn_post_category)).setSelection(4);
        pickDate(R.id.edt_post_fromdate, 2027, 0, 10);
        pickDate(R.id.edt_post_todate, 2027, 0, 20);
        basic.addressField.requestFocus();
        basic.addressField.setText("220 yonge");
        // Waits until the autocomplete adapter exists and holds exactly one suggestion, since
        // choosing earlier would find no item at position 0.
        Device.waitFor(() -> basic.addressAdapter != null && basic.addressAdapter.getCount() == 1);
        // Calls the listener directly with position 0 and null views; the region and latitude
        // checked next come from that suggestion.
        basic.addressField.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Ontario", basic.region);
        assertEquals("43.6544", basic.latitude);
    }

    @Test
    public void aNewDealIsPostedPendingApprovalForThePoster() throws Exception {
        fillCategoryDatesAndAddress();
        ((TextView) post.findViewById(R.id.edt_post_unit)).setText("12");
        ((TextView) post.findViewById(R.id.edt_post_dealname)).setText("Free socks with boots");
        ((TextView) post.findViewById(R.id.edt_post_bizname)).setText("Eaton Sole");
        ((TextView) post.findViewById(R.id.edt_post_phone)).setText("416 555 0105");
        // Image helper shared with the other business tests.
        BusinessTest.pickAndCropImage(post);
        ((CheckBox) post.findViewById(R.id.ckb_post_condition_5)).setChecked(true);
        post.findViewById(R.id.btn_post_submit).performClick();
        Device.waitFor(post::isFinishing);
        assertEquals("Deal posted, pending approval", ShadowToast.getTextOfLatestToast());
        JSONObject posted = null;
        // Finds the new deal by its name; if none matches, posted stays null and the next line
        // throws.
        for (JSONObject d : server.deals.values()) if ("Free socks with boots".equals(d.optString("deal_name"))) posted = d;
        // The poster id matches business account 3 that opened the screen, and status "0" goes
        // with the pending-approval toast.
        assertEquals("3", posted.getString("poster"));
        assertEquals("0", posted.getString("approval_status"));
        assertEquals(4, posted.getInt("category"));
        assertEquals("2027-01-10", posted.getString("start_date"));
        assertEquals("12", posted.getString("unit"));
        // Checkbox 5 is expected to add the "CASH ONLY" condition.
        assertTrue(posted.getJSONArray("conditions").toString().contains("CASH ONLY"));
        assertTrue(server.images.containsKey(posted.getString("deal_id")));
    }

    @Test
    public void theActiveUsersNearTheAddressAndTheCostAreEstimated() throws Exception {
        fillCategoryDatesAndAddress();
        // The active-user text is filled asynchronously, so it is awaited rather than read at
        // once.
        Device.waitFor(() -> text(post.findViewById(R.id.tv_post_active_user)).contains("< 200"));
        // Spinner position 4 appears here as Shopping, and 10 days is the span from January 10 to
        // 20.
        assertEquals("Cost (Shopping, 10 days):  FREE", text(post.findViewById(R.id.tv_post_est_cost)));
        assertEquals(1, basic.isFree);
        // Ranges by count: "2" gives "< 200", "500" still gives "200 - 500" because the upper
        // bound is inclusive, and "501" moves to "500 - 1000".
        assertEquals("< 200", basic.userCountRange("2"));
        assertEquals("200 - 500", basic.userCountRange("500"));
        assertEquals("500 - 1000", basic.userCountRange("501"));
    }

    @Test
    public void anIncompleteFormIsRefusedAndAnEndBeforeTheStartIsMarked() throws Exception {
        // Submitting with nothing filled must be refused before anything reaches the server.
        post.findViewById(R.id.btn_post_submit).performClick();
        assertEquals("Please fill in all mandatory fields", ShadowToast.getTextOfLatestToast());
        assertEquals("Please select a category", ((TextView) post.findViewById(R.id.tv_post_category)).getError().toString());
        pickDate(R.id.edt_post_fromdate, 2027, 0, 20);
        // An end date earlier than the start date marks the to-date field with an error.
        pickDate(R.id.edt_post_todate, 2027, 0, 10);
        assertEquals("invalid 'to date'", ((TextView) post.findViewById(R.id.edt_post_todate)).getError().toString());
        // The server still holds its eight seeded deals, so nothing was posted.
        assertTrue(server.deals.size() == 8);
    }

    @Test
    public void theInfoButtonsAndTheMapExplainTheFields() throws Exception {
        post.findViewById(R.id.btn_info_category).performClick();
        assertEquals("Category", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        post.findViewById(R.id.btn_info_cost).performClick();
        assertEquals("Cost estimate", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // With an empty address, the map icon only shows a toast.
        post.findViewById(R.id.iv_biz_show_location).performClick();
        assertEquals("Populate address field to show the map.", ShadowToast.getTextOfLatestToast());
    }
}
