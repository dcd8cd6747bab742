/*
 * Checks the coupon details screen against the replacement server: how a deal is shown, soft and
 * in-store redemption, the coupon image viewer, saving, sharing, problem reports and contacting
 * the merchant. Every test boots a fresh server and opens details through openAt, which sets the
 * device location first. Whether the user counts as near or far from the store therefore follows
 * from the coordinates passed. Results are read back from the server's per-deal counters, images
 * and issues, from Prefs, and from the intents and dialogs the activity produces. Counters are
 * awaited with waitFor because the reports arrive asynchronously.
 */
package ca.talsanix.impulse10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ca.talsanix.impulse10.Device;
import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.BaseLocationActivity;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.reward.RewardPresentationActivity;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.lang.reflect.Field;

import server.ReplacementServer;

/** With real graphics, as on a device: the coupon picture that every share sends and the coupon-image viewer draw for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponDetailsTest {
    /**
     * Fresh for each test, so counters such as redeemed_count start from the seeded values.
     */
    ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = Device.boot();
    }

    /**
     * The location is set before the screen opens; the redeem flow below differs between the near
     * and far coordinates passed here.
     */
    CouponDetailsActivity openAt(String dealId, double lat, double lng) throws Exception {
        Device.location(true, lat, lng);
        return Device.details(dealId);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first EditText under a view, returning null when there is none.
     * It reaches the describe dialog's input through the decor view rather than by id.
     */
    static EditText editText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theDealIsShownWithItsDaysAndConditionsAndANearbyViewIsReportedAsASoftRedeem() throws Exception {
        // These coordinates count as nearby for deal 1001, so opening the screen alone reports a
        // soft redeem.
        CouponDetailsActivity details = openAt("1001", 43.6505, -79.3900);
        assertEquals("2 for 1 Espresso", details.couponNameText.getText().toString());
        assertEquals("Queen Street Coffee", details.merchantNameText.getText().toString());
        assertEquals("240 Queen St W", details.merchantAddressText.getText().toString());
        assertTrue(text(details, R.id.tv_coupon_expdate).startsWith("Expires: Dec 31, 2027"));
        assertEquals("Available on: WEEKDAYS ONLY", text(details, R.id.tv_deal_availability));
        assertTrue(text(details, R.id.tv_coupon_condition_text).contains("7 am to 11 am"));
        // The soft redeem is sent after opening, so it is awaited; the click count is then
        // expected to be exactly 1.
        Device.waitFor(() -> server.deal("1001").optInt("soft_redeemed_count") == 1);
        assertEquals(1, server.deal("1001").optInt("click_count"));
    }

    @Test
    public void redeemingInStoreMarksTheDealRedeemedAndAOneTimeDealStaysRedeemed() throws Exception {
        CouponDetailsActivity details = openAt("1002", 43.6626, -79.4037);
        // Standing at deal 1002's store, the button redeems directly without asking first.
        details.redeemButton.performClick();
        Device.waitFor(() -> server.deal("1002").optInt("redeemed_count") == 1);
        Device.waitFor(() -> latestDialog() != null && "Redemption Successful".equals(shadowOf(latestDialog()).getTitle().toString()));
        assertFalse(details.redeemButton.isEnabled());
        assertTrue(Prefs.isRedeemedOnetime(details, "1002"));
        // Reopening 1002 reads the one-time mark from Prefs and keeps the button disabled.
        CouponDetailsActivity again = Device.details("1002");
        assertFalse(again.redeemButton.isEnabled());
    }

    @Test
    public void aCouponImageDealOpensThePhotoViewerWithTheCouponFromTheServer() throws Exception {
        CouponDetailsActivity details = openAt("1003", 43.6655, -79.4102);
        // For 1003 the redeem button opens the photo viewer instead of redeeming; the viewer is
        // then built from that intent.
        details.redeemButton.performClick();
        Intent photo = Device.nextStarted(details);
        assertEquals("1003", photo.getStringExtra("deal_id"));
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, photo).setup().get();
        // Waits for a real bitmap, which native graphics decodes; a width of 160 is expected from
        // the server's coupon image.
        Device.waitFor(() -> viewer.photoView.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) viewer.photoView.getDrawable()).getBitmap() != null);
        assertEquals(160, ((BitmapDrawable) viewer.photoView.getDrawable()).getBitmap().getWidth());
    }

    /** Legacy graphics: the native decoder that the viewer then runs makes an empty file of its own. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void aFailedCouponDownloadLeavesNoFileToBeShownLater() throws Exception {
        PhotoViewerActivity failed = Robolectric.buildActivity(PhotoViewerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoViewerActivity.class).putExtra("deal_id", "9999")).setup().get();
        // The progress dialog is taken right after setup, before any later dialog can replace it,
        // and is awaited until hidden.
        Dialog progress = ShadowDialog.getLatestDialog();
        Device.waitFor(() -> !progress.isShowing());
        // No partly written coupon file may remain for 9999.
        assertFalse(new File(failed.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "9999_coupon.png").exists());
    }

    @Test
    public void theLocationClientIsReleasedWhenTheScreenStopsEvenOffline() throws Exception {
        CouponDetailsActivity details = openAt("1001", 43.6505, -79.3900);
        // apiClient is private to BaseLocationActivity, so it is read by reflection.
        Field client = BaseLocationActivity.class.getDeclaredField("apiClient");
        client.setAccessible(true);
        assertTrue(((GoogleApiClient) client.get(details)).isConnected());
        // With no active network, stopping must still disconnect the client.
        shadowOf((ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(details);
        assertFalse(((GoogleApiClient) client.get(details)).isConnected());
    }

    @Test
    public void farFromTheStoreTheRedeemAsksFirstWhetherTheUserIsInStore() throws Exception {
        // These coordinates are far from deal 1006's store, so the button asks first.
        CouponDetailsActivity details = openAt("1006", 43.6505, -79.3900);
        details.redeemButton.performClick();
        assertEquals("Are you in store?", shadowOf(latestDialog()).getTitle().toString());
        // Waits without answering, then checks that no redemption was sent.
        Device.settle(300);
        assertEquals(0, server.deal("1006").optInt("redeemed_count"));
    }

    @Test
    public void savingKeepsTheDealForOfflineAndReportsItAndSavingAgainRemovesIt() throws Exception {
        CouponDetailsActivity details = openAt("1001", 43.6505, -79.3900);
        // Save toggles: the first click stores the deal in Prefs and reports saved_count, the
        // second click removes it.
        details.saveButton.performClick();
        assertTrue(Prefs.isDealSaved(details, "1001"));
        assertEquals("The coupon has been saved into your offline list.", ShadowToast.getTextOfLatestToast());
        Device.waitFor(() -> server.deal("1001").optInt("saved_count") == 1);
        details.saveButton.performClick();
        assertFalse(Prefs.isDealSaved(details, "1001"));
    }

    @Test
    public void aFacebookShareIsReportedOnceInFiveMinutesAndOpensTheDailyGiftBox() throws Exception {
        // Signs in first, so the share path below runs with a signed-in account.
        FacebookSdk.setAccount("fb-1", "Ada", "ada@example.com");
        FacebookSdk.signIn();
        CouponDetailsActivity details = openAt("1001", 43.6505, -79.3900);
        details.shareButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_facebook).performClick();
        Intent gift = Device.nextStarted(details);
        assertEquals(RewardPresentationActivity.class.getName(), gift.getComponent().getClassName());
        assertTrue(gift.getBooleanExtra("is_share_mode", false));
        assertEquals("FACEBOOK", server.deal("1001").get("share_methods").toString());
        // The coupon picture is uploaded under "shared/" plus the deal id.
        assertNotNull(server.images.get("shared/1001"));
        details.shareButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_facebook).performClick();
        // The second share falls within the five-minute window, so after waiting shared_count
        // stays at 1.
        Device.settle(1500);
        assertEquals(1, server.deal("1001").optInt("shared_count"));
    }

    @Test
    public void twitterEmailAndSmsSharesSendTheCouponAndReportTheirMethod() throws Exception {
        CouponDetailsActivity details = openAt("1001", 43.6505, -79.3900);
        details.shareButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_twitter).performClick();
        Intent tweet = Device.nextStarted(details);
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains("impulse10"));
        // Results are fed back by hand as RESULT_OK; after the tweet and the mail, shared_count
        // reaches 2.
        shadowOf(details).receiveResult(tweet, Activity.RESULT_OK, null);
        details.shareButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_email).performClick();
        Intent mail = Device.nextStarted(details);
        assertEquals("A great deal for you", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(details).receiveResult(mail, Activity.RESULT_OK, null);
        Device.waitFor(() -> server.deal("1001").optInt("shared_count") == 2);
        details.shareButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_sms).performClick();
        // SMS sends the coupon picture as a PNG.
        assertEquals("image/png", Device.nextStarted(details).getType());
    }

    @Test
    public void aProblemIsReportedFromTheListOrWithTheUsersOwnWords() throws Exception {
        CouponDetailsActivity details = openAt("1001", 43.6505, -79.3900);
        details.findViewById(R.id.img_report).performClick();
        // Item 1 of the report list is stored as issue_type "2", one above its index. Item 3 gives
        // "4" and first asks for a description.
        shadowOf(latestDialog()).clickOnItem(1);
        Device.waitFor(() -> server.issues().size() == 1);
        assertEquals("2", server.issues().get(0).getString("issue_type"));
        details.findViewById(R.id.img_report).performClick();
        shadowOf(latestDialog()).clickOnItem(3);
        Device.waitFor(() -> "Please describe...".equals(shadowOf(latestDialog()).getTitle().toString()));
        AlertDialog describe = latestDialog();
        editText(describe.getWindow().getDecorView()).setText("Closed on Mondays");
        describe.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> server.issues().size() == 2);
        assertEquals("4", server.issues().get(1).getString("issue_type"));
        assertEquals("Closed on Mondays", server.issues().get(1).getString("issue_detail"));
    }

    @Test
    public void theMerchantCanBeCalledVisitedAndNavigatedTo() throws Exception {
        CouponDetailsActivity details = openAt("1001", 43.6505, -79.3900);
        details.phoneText.performClick();
        assertEquals("Call Merchant?", shadowOf(latestDialog()).getTitle().toString());
        // Confirming the call dialog starts a direct call with a tel: URI.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        Intent call = Device.nextStarted(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getDataString().startsWith("tel:"));
        details.websiteButton.performClick();
        assertEquals("http://queenstreetcoffee.example", Device.nextStarted(details).getDataString());
        details.navigateButton.performClick();
        // The destination reads 43.6505,-79.39, since the double -79.3900 prints without trailing
        // zeros.
        assertTrue(Device.nextStarted(details).getDataString().contains("daddr=43.6505,-79.39"));
    }
}
