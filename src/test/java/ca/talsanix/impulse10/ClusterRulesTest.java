/*
 * Checks three pure rules from the cluster package under Robolectric. They are how Version
 * compares dotted numbers, how Prefs keeps saved deals, and how AppUtils labels a distance between
 * two points.
 */
package ca.talsanix.impulse10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.cluster.Version;

import com.google.android.gms.maps.model.LatLng;

@RunWith(RobolectricTestRunner.class)
public class ClusterRulesTest {
    @Test
    public void versionsCompareByNumberPartsWithMissingPartsAsZero() {
        // Parts compare as numbers, not text, so 1.9 is below 1.10 because 9 < 10. Missing
        // trailing parts count as zero, so 1.0 equals 1.0.0. The first differing part decides, so
        // 2 is above 1.99.99.
        assertEquals(-1, new Version("1.9").compareValues(new Version("1.10")));
        assertEquals(0, new Version("1.0").compareValues(new Version("1.0.0")));
        assertEquals(1, new Version("2").compareValues(new Version("1.99.99")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aVersionThatIsNotDottedDigitsIsRefused() {
        // A trailing dot leaves an empty last part, which the constructor refuses with
        // IllegalArgumentException.
        new Version("1.");
    }

    @Test
    public void savedDealsKeepTheFirstValueOfAKeyAndAtMostAHundredDeals() {
        Context context = RuntimeEnvironment.getApplication();
        Prefs.saveDeal(context, "1", "{\"deal_id\":\"1\",\"deal_name\":\"First\"}");
        // Saving key 1 a second time keeps the first JSON, so the name read back is still First.
        Prefs.saveDeal(context, "1", "{\"deal_id\":\"1\",\"deal_name\":\"Second\"}");
        assertEquals("First", Prefs.getSavedDeals(context).get(0).name);
        // Keys 2 to 101 add 100 more deals, 101 in all. Only 100 remain, and the newest, 101, is
        // among them; removing it then clears its saved flag.
        for (int i = 2; i <= 101; i++) Prefs.saveDeal(context, Integer.toString(i), "{\"deal_id\":\"" + i + "\"}");
        assertEquals(100, Prefs.getSavedDeals(context).size());
        assertTrue(Prefs.isDealSaved(context, "101"));
        Prefs.removeDeal(context, "101");
        assertFalse(Prefs.isDealSaved(context, "101"));
    }

    @Test
    public void distanceLabelsAreTensOfMetresUnderAKilometreThenTenthsOfAKilometre() {
        LatLng from = new LatLng(43.6532, -79.3832);
        // Dividing metres by 111195 turns them into a northward shift in latitude. About 876 m
        // shows as 870m, cut to tens rather than rounded to 880. About 1234 m shows as 1.2km, in
        // tenths.
        assertEquals("870m", AppUtils.getDistanceString(from, new LatLng(43.6532 + 876.4 / 111195.0, -79.3832)));
        assertEquals("1.2km", AppUtils.getDistanceString(from, new LatLng(43.6532 + 1234.5 / 111195.0, -79.3832)));
    }
}
