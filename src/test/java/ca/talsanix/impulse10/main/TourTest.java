/*
 * Robolectric tests of the first-run help tour, HelpPagesActivity, reached by setting up
 * SplashPage with location off and following the activity it starts. pager() and page(i) find the
 * tour's ViewPager and the HelpPageFragment view for a given page. The tests drive the tour
 * through the dot row, the location switch, Facebook login on page 2, a destroy followed by a
 * profile change, and a swipe on the last page whose log entry is checked.
 */
package ca.talsanix.impulse10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ca.talsanix.impulse10.Device;
import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.Prefs;

import com.facebook.FacebookSdk;
import com.facebook.Profile;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class TourTest {
    ReplacementServer server;
    HelpPagesActivity tour;

    @Before
    public void firstRun() throws Exception {
        // Location is off before the splash runs, which is why the tour shows the location switch
        // checked in the switch test.
        server = Device.boot();
        Device.location(false, 0, 0);
        tour = Device.follow(Robolectric.buildActivity(SplashPage.class).setup().get(), HelpPagesActivity.class);
    }

    ViewPager pager() {
        return (ViewPager) tour.findViewById(R.id.pager);
    }

    /**
     * Moves the pager to page i and settles 300 ms so its fragment is attached. It then finds the
     * fragment by its "page" argument rather than by position, because the manager can hold
     * fragments for several pages. It throws AssertionError if none matches.
     */
    View page(int i) throws Exception {
        pager().setCurrentItem(i);
        Device.settle(300);
        for (Fragment f : tour.getSupportFragmentManager().getFragments()) {
            if (f instanceof HelpPageFragment && f.getArguments().getInt("page") == i) return f.getView();
        }
        throw new AssertionError("no page " + i);
    }

    @Test
    public void theDotRowAdvancesThePagesAndTheLastPageEntersTheHomeScreen() throws Exception {
        // Three clicks on the dot row from page 0 reach page 3, the last, where the skip button
        // reads ENTER and leads to StartActivity.
        for (int i = 1; i <= 3; i++) {
            tour.findViewById(R.id.lnl_help_index).performClick();
            Device.settle(300);
        }
        assertEquals(3, pager().getCurrentItem());
        assertEquals("ENTER", tour.skipButton.getText().toString());
        tour.skipButton.performClick();
        Device.follow(tour, StartActivity.class);
    }

    @Test
    public void turningTheLocationSwitchOnAsksForTheSettingsAndItsResultHidesTheSwitch() throws Exception {
        View switchView = tour.findViewById(R.id.swbtn_location);
        assertEquals(View.VISIBLE, switchView.getVisibility());
        ((com.gc.materialdesign.views.Switch) switchView).setChecked(true);
        Intent settings = Device.nextStarted(tour);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(tour).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(View.INVISIBLE, switchView.getVisibility());
    }

    @Test
    public void loggingInWithFacebookOnTheLoginPageLinksTheAccountAndShowsTheName() throws Exception {
        FacebookSdk.setAccount("fb-77", "Ada Lovelace", "ada@example.com");
        View login = page(2).findViewById(R.id.btn_login_facebook);
        // The user id is read before login, so the server record can be looked up afterwards.
        String userId = Prefs.getUserId(tour);
        login.performClick();
        Device.waitFor(() -> "fb-77".equals(server.user(userId).optString("facebook_id")));
        // The server stores the account's display name as the user's name.
        assertEquals("Ada Lovelace", server.user(userId).getString("name"));
        assertTrue(Prefs.isFbLoggedIn(tour));
        // The page is looked up again so the label is read from the current view.
        assertEquals("Logged on as Ada Lovelace", ((TextView) page(2).findViewById(R.id.tv_fb_logname)).getText().toString());
    }

    @Test
    public void aFailedProfileRequestSendsNothingAndAClosedTourNoLongerFollowsTheProfile() throws Exception {
        FacebookSdk.setAccount("fb-77", "Ada Lovelace", "ada@example.com");
        String userId = Prefs.getUserId(tour);
        page(2).findViewById(R.id.btn_login_facebook).performClick();
        // Clearing the account after the click makes the profile request fail, so no facebook_id
        // may reach the server.
        FacebookSdk.setAccount(null, null, null);
        Device.settle(300);
        assertFalse(server.user(userId).has("facebook_id"));
        // After the tour is destroyed, a new current profile must not overwrite the stored
        // Facebook name.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(tour);
        Profile.setCurrentProfile(new Profile("Someone Else"));
        assertEquals("Ada Lovelace", Prefs.getFbName(tour));
    }

    @Test
    public void aLeftSwipeOnTheLastPageIsLogged() throws Exception {
        View last = page(3);
        // Down at x=300, then move and up at x=100, gives a 200-pixel leftward drag within 20 ms.
        last.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        last.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        last.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
        boolean logged = false;
        // ORs over every log entry with the AppEvents tag, so any position of the message passes.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEvents")) logged |= item.msg.equals("swipe left");
        assertTrue(logged);
    }
}
