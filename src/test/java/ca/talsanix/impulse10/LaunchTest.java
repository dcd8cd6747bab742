/*
 * Tests what SplashPage does at launch, against a server that Device.boot starts fresh before each
 * test. Server data is edited before the activity is built. Results are then read from the started
 * intents, the dialogs, the toasts and the user_pref preferences.
 */
package ca.talsanix.impulse10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.main.HelpPagesActivity;
import ca.talsanix.impulse10.main.SplashPage;
import ca.talsanix.impulse10.main.StartActivity;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = Device.boot();
    }

    /**
     * The preferences named user_pref hold the device_id and user_id that the app and Device
     * share.
     */
    SharedPreferences userPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunRegistersTheDeviceAndShowsTheTourThenTheNextRunGoesHome() throws Exception {
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        Device.follow(splash, HelpPagesActivity.class);
        // user_id defaults to "0" so that an unset id fails. The device id the app stored must
        // equal the one the server recorded for that user.
        String userId = userPrefs().getString("user_id", "0");
        assertNotEquals("0", userId);
        assertEquals(userPrefs().getString("device_id", null), server.user(userId).getString("device_id"));

        // The second SplashPage, in the same test, finds the stored user_id and goes home, and the
        // id stays the same.
        SplashPage again = Robolectric.buildActivity(SplashPage.class).setup().get();
        Device.follow(again, StartActivity.class);
        assertEquals(userId, userPrefs().getString("user_id", "0"));
    }

    @Test
    public void theStartsLocationTrackerFollowsTheDevice() throws Exception {
        Device.location(true, 43.6500, -79.3800);
        Device.follow(Robolectric.buildActivity(SplashPage.class).setup().get(), HelpPagesActivity.class);
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(43.7000);
        moved.setLongitude(-79.4000);
        // The moved reading is stamped two minutes later on both clocks: 120000 ms of wall time
        // and 120000000000 ns of elapsed time. It therefore counts as newer than the first.
        moved.setTime(System.currentTimeMillis() + 120000);
        moved.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + 120000000000L);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(moved);
        Device.settle(100);
        // A delta of 0 requires the exact coordinates, so the tracker must hold the reading as
        // given.
        assertEquals(43.7000, AppState.locationTracker.getLatitude(), 0);
        assertEquals(-79.4000, AppState.locationTracker.getLongitude(), 0);
    }

    @Test
    public void withNoNetworkTheOfflineDialogLeadsToTheHomeScreen() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the dialog is already showing once setup returns, so no waiting
        // is needed before reading it.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network unavailable", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.follow(splash, StartActivity.class);
        // Taking the offline path home skips registration, so no user_id is written.
        assertFalse(userPrefs().contains("user_id"));
    }

    @Test
    public void aNewerBuildOnTheServerAsksForTheUpdateAndOpensTheStore() throws Exception {
        // The build is raised on the server before launch. This dialog appears only after the
        // server replies, so the test waits for it.
        server.data.getJSONObject("app").put("build", "1.0.1");
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version is available", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = Device.nextStarted(splash);
        // Confirming starts a view of the store address for the app's package and finishes the
        // splash.
        assertEquals("market://details?id=ca.talsanix.impulse10", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aBadBuildStringStopsTheApp() throws Exception {
        // 1.0-beta is not dotted digits, like the refused "1." in ClusterRulesTest. The app shows
        // the toast and finishes before any user is registered.
        server.data.getJSONObject("app").put("build", "1.0-beta");
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        Device.waitFor(splash::isFinishing);
        assertEquals("Fatal Error: wrong version.", ShadowToast.getTextOfLatestToast());
        assertFalse(userPrefs().contains("user_id"));
    }
}
