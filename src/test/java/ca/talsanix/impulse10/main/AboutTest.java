/*
 * Exercises the about tab of the main frame: the version label, the links it opens and the
 * merchant menu item. setUp follows the redeem button of start screen 3 into a MainFrameActivity
 * built from the intent that button started. It then selects navigation item 4 and takes the
 * setting fragment from the frame's fragment map. Each click is checked through the next intent
 * the frame started, so the checks must follow the order of the clicks.
 */
package ca.talsanix.impulse10.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import ca.talsanix.impulse10.Device;
import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.business.BizHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    MainFrameActivity frame;
    SettingFragment about;

    @Before
    public void openTheAboutTab() throws Exception {
        Device.boot();
        StartActivity home = Device.home(3);
        home.findViewById(R.id.btn_home_go_redeem).performClick();
        // The frame is built from the intent the start screen recorded, so it gets the same extras
        // as a real launch.
        frame = Robolectric.buildActivity(MainFrameActivity.class, Device.nextStarted(home)).setup().get();
        frame.getActionBar().setSelectedNavigationItem(4);
        // Settles so the selected tab's fragment exists before it is looked up.
        Device.settle(300);
        about = (SettingFragment) frame.fragments.get("FRAGMENT_SETTING");
    }

    /**
     * Describes the next started intent as its action plus a target: the data URI, else the short
     * class name, else the wrapped EXTRA_INTENT. For the tour, with no action and no data, this
     * gives "null .main.HelpPagesActivity".
     */
    String next() throws Exception {
        Intent i = Device.nextStarted(frame);
        return i.getAction() + " " + (i.getData() != null ? i.getDataString() : i.getComponent() != null
                ? i.getComponent().getShortClassName() : i.getParcelableExtra(Intent.EXTRA_INTENT).toString());
    }

    @Test
    public void theAboutTabShowsTheVersionAndOpensTourRatingFeedbackTermsAndPolicy() throws Exception {
        assertEquals("Version 1.0.0", ((TextView) about.getView().findViewById(R.id.setting_tv_version)).getText().toString());
        about.getView().findViewById(R.id.setting_iv_tour).performClick();
        assertEquals("null .main.HelpPagesActivity", next());
        about.getView().findViewById(R.id.setting_iv_rate).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=ca.talsanix.impulse10", next());
        about.getView().findViewById(R.id.setting_iv_feedback).performClick();
        // Feedback starts a chooser, so the mail intent is unwrapped from its EXTRA_INTENT to
        // check the first recipient.
        Intent chooser = Device.nextStarted(frame);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@talsanix.ca", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        about.getView().findViewById(R.id.setting_tv_terms).performClick();
        assertEquals("android.intent.action.VIEW http://127.0.0.1:8710/terms.html", next());
        about.getView().findViewById(R.id.setting_tv_policy).performClick();
        assertEquals("android.intent.action.VIEW http://127.0.0.1:8710/policy.html", next());
    }

    @Test
    public void theMerchantMenuItemConfirmsThenOpensTheBusinessHome() throws Exception {
        // The menu item must ask for confirmation before leaving.
        about.onOptionsItemSelected(new RoboMenuItem(R.id.action_about_merchant));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Go to business?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settles so the dialog's click is handled before the started activity is read.
        Device.settle(100);
        assertEquals(BizHomeActivity.class.getName(), Device.nextStarted(frame).getComponent().getClassName());
    }
}
