/*
 * Helpers that tests call in a fixed order. boot comes first, in each test. home launches
 * SplashPage for a registered user and follows it to StartActivity. frame, page and details build
 * on home to reach deeper screens. waitFor and settle advance Robolectric's main looper in 50 ms
 * steps while giving background threads real time. Started activities are taken one at a time from
 * the shadow queue by nextStarted and follow.
 */
package ca.talsanix.impulse10;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.deals.DealListFragment;
import ca.talsanix.impulse10.main.CouponDetailsActivity;
import ca.talsanix.impulse10.main.MainFrameActivity;
import ca.talsanix.impulse10.main.SplashPage;
import ca.talsanix.impulse10.main.StartActivity;

import com.facebook.FacebookSdk;

import server.ReplacementServer;

/**
 * What a device does around the app under test: the replacement server, the main looper, the
 * location providers, and following the activities the app starts.
 */
public final class Device {
    private Device() {
    }

    /** Starts (or resets) the server and clears what the app and stand-ins keep in statics. */
    public static ReplacementServer boot() throws Exception {
        ReplacementServer.start();
        // App statics outlive a single test in the same run, so every field the app keeps in
        // AppState is put back to empty or zero before the next launch.
        AppState.location = null;
        AppState.locationTracker = null;
        AppState.gpsFlag = false;
        AppState.networkFlag = false;
        AppState.setState(0);
        AppState.setRewardConstants(0, 0, 0, 0);
        AppState.lastSeen.clear();
        AppState.firstSeen.clear();
        AppState.totalTime.clear();
        FacebookSdk.reset();
        // Tests edit the returned state (data, deal, user) before building SplashPage to shape
        // what the app will receive.
        return ReplacementServer.state();
    }

    /** Device ids of the users in stubs/server/data.json. */
    static final String[] DEVICES = {"5b1f6a8e-0c2d-4f7a-9a51-2f3c4d5e6f70", "9c7e2b14-3a5d-4e8f-b6a2-7d8e9f0a1b2c",
            "0d4c8f26-7b1e-4c3a-8e5f-1a2b3c4d5e6f"};

    /** Launches the app on the device of a registered user (1 to 3) and follows it to the home screen. */
    public static StartActivity home(int user) throws Exception {
        // commit writes synchronously, so the device id is stored before SplashPage reads it.
        // DEVICES is indexed by user - 1, so user 1 takes the first id, and 0 or 4 throws
        // ArrayIndexOutOfBoundsException.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit()
                .putString("device_id", DEVICES[user - 1]).commit();
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        StartActivity home = follow(splash, StartActivity.class);
        TextView balance = (TextView) home.findViewById(R.id.tv_home_balance_val);
        // The balance reads loading... until the home data arrives, so any other text means the
        // home screen has loaded.
        waitFor(() -> !balance.getText().toString().equals("loading..."));
        return home;
    }

    /** Runs the main looper, as time passes, until the condition holds (60 s at most: a first run instruments many classes). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, because simulated time moves 50 ms per pass regardless
        // of how long the work really takes.
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep lets background threads, such as HTTP calls, reply between
            // looper passes.
            Thread.sleep(5);
        }
    }

    /** Lets pending work run for a while of simulated and real time. */
    public static void settle(long millis) throws Exception {
        // Unlike waitFor this has no condition. It always spends the full real duration, and
        // simulated time runs ahead of it by about 50 ms per pass of at least 5 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Waits for the next activity that the given one starts, and starts it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = nextStarted(from);
        // A different activity fails here with both class names. An intent without a component
        // would throw a NullPointerException on getComponent instead.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Waits for the next intent that the activity starts. */
    public static Intent nextStarted(Activity from) throws Exception {
        // The one-element array keeps the intent the lambda popped, because getNextStartedActivity
        // removes it and cannot return it a second time.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** From the home screen, taps a category button and opens the main frame it starts. */
    public static MainFrameActivity frame(int user, int categoryButton) throws Exception {
        StartActivity home = home(user);
        home.findViewById(categoryButton).performClick();
        MainFrameActivity frame = follow(home, MainFrameActivity.class);
        // Half a second of settling lets the frame's first pending work run before callers look
        // for its pages.
        settle(500);
        return frame;
    }

    /** The page of the main frame's pager that is of the given class. */
    public static <T> T page(MainFrameActivity frame, Class<T> type) {
        // Only fragments already added to the activity's fragment manager are searched. The first
        // match wins, and finding none fails the test.
        for (Object f : frame.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens a deal's details from the LIST tab of All Deals, by tapping its row (or the featured header). */
    public static CouponDetailsActivity details(String dealId) throws Exception {
        // The tab index is stored before the frame opens, for user 3's All Deals. The deal's name
        // is read from the server data so the featured header can be matched by title.
        Prefs.setPrefTab(RuntimeEnvironment.getApplication(), 1);
        MainFrameActivity frame = frame(3, R.id.btn_home_cat_all);
        ListView list = page(frame, DealListFragment.class).getListView();
        final int[] at = {-1};
        String name = ReplacementServer.state().deal(dealId).getString("deal_name");
        waitFor(() -> {
            // The header has no JSON item, so it is rebuilt through the adapter at position 0 and
            // matched by its title. A row whose JSON carries the deal_id overrides it, and the
            // last match wins. Once found, the position stays at 0 or above, which ends the wait.
            View header = list.getHeaderViewsCount() > 0 ? list.getAdapter().getView(0, null, list) : null;
            if (header != null && name.equals(((TextView) header.findViewById(R.id.deal_title)).getText().toString())) at[0] = 0;
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof JSONObject && dealId.equals(((JSONObject) item).optString("deal_id"))) at[0] = i;
            }
            return at[0] >= 0;
        });
        list.performItemClick(null, at[0], 0);
        CouponDetailsActivity details = follow(frame, CouponDetailsActivity.class);
        TextView title = (TextView) details.findViewById(R.id.tv_coupon_name);
        // The title reads Loading... until the details arrive, so any other text means the deal
        // has loaded.
        waitFor(() -> !title.getText().toString().equals("Loading..."));
        return details;
    }

    /** Turns GPS and network location on or off and, when on, sets where the device is. */
    public static void location(boolean on, double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        // Both providers are switched together, so the app never sees one on and the other off.
        // When off, no location is sent.
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        if (on) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(latitude);
            l.setLongitude(longitude);
            // The location is stamped with the current wall and elapsed times, so it reads as a
            // current reading.
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadow.simulateLocation(l);
        }
    }
}
