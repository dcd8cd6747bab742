/*
 * Robolectric tests of MainFrameActivity, opened through Device.frame, which clicks a home-screen
 * category button for a user. The tests check three things: the action bar title and the starting
 * page follow the category and the remembered tab in Prefs; the action bar tabs and the ViewPager
 * stay in step in both directions; and after location is turned on, only moves above a distance
 * threshold update AppState.
 */
package ca.talsanix.impulse10.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ca.talsanix.impulse10.Device;
import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.Prefs;

@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Device.boot();
        Device.location(true, 43.6500, -79.3800);
    }

    @Test
    public void theFrameOpensOnTheRememberedTabWithTheCategoryAsTitle() throws Exception {
        // The remembered tab 1 decides the pager page the frame opens on; the title comes from the
        // food category button.
        Prefs.setPrefTab(context, 1);
        MainFrameActivity frame = Device.frame(3, R.id.btn_home_cat_food);
        assertEquals("Food & Drink", frame.getActionBar().getTitle().toString());
        assertEquals(1, frame.pager.getCurrentItem());
    }

    @Test
    public void tabsAndSwipesStayInStepAndTheListOrMapTabIsRemembered() throws Exception {
        MainFrameActivity frame = Device.frame(3, R.id.btn_home_cat_all);
        assertEquals(0, frame.pager.getCurrentItem());
        // Choosing tab 1 from the action bar moves the pager and stores 1 as the remembered tab.
        frame.getActionBar().setSelectedNavigationItem(1);
        assertEquals(1, frame.pager.getCurrentItem());
        assertEquals(1, Prefs.getPrefTab(context));
        // Moving the pager to page 3 selects tab 3, but the remembered tab stays at 1.
        frame.pager.setCurrentItem(3);
        assertEquals(3, frame.getActionBar().getSelectedNavigationIndex());
        assertEquals(1, Prefs.getPrefTab(context));
    }

    @Test
    public void afterLocationIsTurnedOnAMoveOfMoreThanThirtyMetresReachesTheApp() throws Exception {
        Device.location(false, 0, 0);
        MainFrameActivity frame = Device.frame(3, R.id.btn_home_cat_all);
        Intent settings = null;
        // Keeps the last started activity, which must be the location settings request.
        for (Intent i; (i = shadowOf(frame).getNextStartedActivity()) != null; ) settings = i;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // Location is turned on before the settings result is delivered and the frame resumes, so
        // the frame can start receiving updates.
        Device.location(true, 43.6500, -79.3800);
        shadowOf(frame).receiveResult(settings, Activity.RESULT_OK, null);
        frame.onResume();
        Device.location(true, 43.6500, -79.3800);
        Device.settle(200);
        // 0.0001 degrees of latitude is about 11 m, under the thirty-metre threshold, so AppState
        // must still hold 43.6500.
        Device.location(true, 43.6501, -79.3800);
        Device.settle(200);
        assertEquals(43.6500, AppState.getLocation().getLatitude(), 0);
        // 0.0010 degrees is about 111 m, so this move must reach AppState.
        Device.location(true, 43.6510, -79.3800);
        Device.waitFor(() -> AppState.getLocation() != null && AppState.getLocation().getLatitude() == 43.6510);
    }
}
