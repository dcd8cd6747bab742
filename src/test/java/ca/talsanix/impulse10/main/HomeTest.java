/*
 * Robolectric tests of the home screen, StartActivity, run against the ReplacementServer that
 * Device.boot returns, with the device location switched on at fixed coordinates. Each test first
 * seeds some state: preferences, a Facebook account, or the location switch. It then opens the
 * screen for a user id through Device.home and checks what the screen produced: started intents,
 * server-side user records, scheduled alarms, dialogs and started services. Server effects arrive
 * asynchronously, so checks on them poll through Device.waitFor. Device.settle gives pending work
 * a fixed span before a check that something did not happen.
 */
package ca.talsanix.impulse10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import ca.talsanix.impulse10.Device;
import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.business.BizHelpPagesActivity;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.reward.RewardAlarm;
import ca.talsanix.impulse10.reward.RewardPresentationActivity;
import ca.talsanix.impulse10.services.RegistrationIntentService;

import com.facebook.FacebookSdk;
import com.facebook.Profile;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Server handle from Device.boot; user records are read from it by id string, such as "3".
     */
    ReplacementServer server;
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test takes a new server from Device.boot and sets the
     * location to the same coordinates that the category test later expects on the server.
     */
    @Before
    public void setUp() throws Exception {
        server = Device.boot();
        Device.location(true, 43.6500, -79.3800);
    }

    /**
     * Reads the text of the view with the given id; the view must be a TextView or the cast fails.
     */
    String text(StartActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void aBalanceGainedSinceTheLastVisitOpensTheClickThroughEarnings() throws Exception {
        // No local balance is seeded here, unlike the next test, so user 1's $12.50 counts as
        // gained since the last visit and the home screen starts the earnings presentation with
        // click_earning 12.5.
        StartActivity home = Device.home(1);
        assertEquals("$12.50", text(home, R.id.tv_home_balance_val));
        Intent reward = Device.nextStarted(home);
        assertEquals(RewardPresentationActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals(12.5f, reward.getFloatExtra("click_earning", 0), 0.001f);
        // The view count travels in the same intent as the earning.
        assertEquals(250, reward.getIntExtra("view_count", 0));
    }

    /**
     * Native graphics mode gives real text measurement, so the getLineCount checks below reflect
     * actual wrapping.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withNoGainTheBalanceIsShownAndNothingOpens() throws Exception {
        // The stored balance equals the $12.50 that the server reports, so the screen sees no
        // gain.
        Prefs.setBalance(context, 12.5f);
        StartActivity home = Device.home(1);
        assertEquals("$12.50", text(home, R.id.tv_home_balance_val));
        // Allows 500 ms for any delayed start before asserting that nothing was started.
        Device.settle(500);
        assertNull(shadowOf(home).getNextStartedActivity());
        // the balance row leaves room for the value and the earn text
        assertEquals(1, ((TextView) home.findViewById(R.id.tv_home_balance_val)).getLineCount());
        assertEquals(1, ((TextView) home.findViewById(R.id.tv_home_earn_text)).getLineCount());
    }

    @Test
    public void aCategoryOpensTheMainFrameOnTheRememberedTabAndSendsTheLocation() throws Exception {
        // Remembered tab 1 must come through in the frame intent as the string "1".
        Prefs.setPrefTab(context, 1);
        StartActivity home = Device.home(3);
        // Waits for a known location before the click, so the category request sent to the server
        // carries coordinates.
        Device.waitFor(() -> AppState.getLocation() != null);
        home.findViewById(R.id.btn_home_cat_food).performClick();
        Intent frame = Device.nextStarted(home);
        assertEquals(MainFrameActivity.class.getName(), frame.getComponent().getClassName());
        assertEquals("1", frame.getStringExtra("tab"));
        // The food category is recorded in AppState as 1, the same value the server receives as
        // the string "1".
        assertEquals(1, AppState.getState());
        Device.waitFor(() -> "1".equals(server.user("3").optString("category")));
        // 43.65 is the latitude set in setUp, which shows that the location was sent together with
        // the category.
        assertEquals(43.65, server.user("3").getDouble("latitude"), 0.0001);
    }

    @Test
    public void theRedeemLinkOpensTheRewardTabAndTheBusinessButtonTheBusinessTour() throws Exception {
        StartActivity home = Device.home(3);
        home.findViewById(R.id.btn_home_go_redeem).performClick();
        // The redeem link opens the frame on tab "3"; the business button then starts the business
        // help pages.
        assertEquals("3", Device.nextStarted(home).getStringExtra("tab"));
        home.findViewById(R.id.btn_home_go_biz).performClick();
        assertEquals(BizHelpPagesActivity.class.getName(), Device.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void loggingInWithFacebookLinksTheAccount() throws Exception {
        // Sets the account that the login flow reports; the label below is built from its display
        // name.
        FacebookSdk.setAccount("fb-9", "Grace Hopper", "grace@example.com");
        StartActivity home = Device.home(3);
        home.findViewById(R.id.btn_login_facebook).performClick();
        Device.waitFor(() -> "fb-9".equals(server.user("3").optString("facebook_id")));
        assertEquals("Logged on as Grace Hopper", text(home, R.id.tv_fb_logname));
    }

    @Test
    public void aFailedProfileRequestSendsNothingAndALogoutKeepsTheHomeScreen() throws Exception {
        FacebookSdk.setAccount("fb-9", "Grace Hopper", "grace@example.com");
        StartActivity home = Device.home(3);
        home.findViewById(R.id.btn_login_facebook).performClick();
        // Clearing the account right after the click makes the profile request fail, so no
        // facebook_id may reach the server.
        FacebookSdk.setAccount(null, null, null);
        Device.settle(300);
        assertFalse(server.user("3").has("facebook_id"));
        // A null current profile acts as a logout; the label must keep the name it already showed.
        Profile.setCurrentProfile(null);
        assertEquals("Logged on as Grace Hopper", text(home, R.id.tv_fb_logname));
    }

    @Test
    public void theFirstStartSchedulesTheDailyRewardAlarmOnce() throws Exception {
        // Two starts must still leave a single alarm, so scheduling happens only on the first
        // start.
        Device.home(3);
        Device.home(3);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The alarm repeats daily, and its PendingIntent targets the RewardAlarm receiver.
        assertEquals(RewardAlarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theFifthStartAsksForARatingThatOpensTheStore() throws Exception {
        // Presets the launch counter to 4, so the start below is the fifth.
        context.getSharedPreferences("rating_prompt", 0).edit().putInt("launches", 4).commit();
        StartActivity home = Device.home(3);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate impulse10", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        Intent store = null;
        // Drains every started activity and keeps the last one with a data URI, since the screen
        // can start other activities besides the store; if none had data, store stays null and the
        // next line throws.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) if (i.getData() != null) store = i;
        assertEquals("market://details?id=ca.talsanix.impulse10", store.getDataString());
    }

    @Test
    public void pushRegistrationRunsOnceAndIsRecorded() throws Exception {
        StartActivity home = Device.home(3);
        // The first start launches the registration service; the test runs it synchronously with
        // handleIntent.
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false));
        // With sentTokenToServer now true, a second home screen starts no service.
        StartActivity again = Device.home(3);
        assertNull(shadowOf(again).getNextStartedService());
    }

    @Test
    public void withLocationOffTheSettingsCheckAsksToTurnItOn() throws Exception {
        // With location off, the home screen's settings check starts the system location settings.
        Device.location(false, 0, 0);
        StartActivity home = Device.home(3);
        Intent settings = Device.nextStarted(home);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }
}
