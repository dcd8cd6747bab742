/*
 * Robolectric tests of the reward flows. They cover the share gift box and the click-through
 * earnings in RewardPresentationActivity, the reward tab, RewardRedemptionFragment, with its gift
 * card and mailing address steps, and the daily RewardAlarm notification. giftBox seeds the share
 * count and opens the home screen before it builds the box in share mode. rewardTab goes from the
 * home screen's redeem link into the frame's reward page. latest() and title() read the newest
 * AlertDialog, which most checks use.
 */
package ca.talsanix.impulse10.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

import ca.talsanix.impulse10.Device;
import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.main.MainFrameActivity;
import ca.talsanix.impulse10.main.StartActivity;
import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    ReplacementServer server;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Device.boot();
    }

    AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    String title() {
        return shadowOf(latest()).getTitle().toString();
    }

    /** The share gift box, after the home screen has loaded the reward constants. */
    RewardPresentationActivity giftBox(int sharesBefore) throws Exception {
        // Adds sharesBefore to the stored share count; opening the box adds one more, so
        // giftBox(2) ends at 3.
        Prefs.addSharedWithFriends(context, sharesBefore);
        Device.home(3);
        return Robolectric.buildActivity(RewardPresentationActivity.class,
                new Intent(context, RewardPresentationActivity.class).putExtra("is_share_mode", true)).setup().get();
    }

    @Test
    public void theGiftBoxPaysARewardWithinTheServersBoundsAndRecordsToday() throws Exception {
        // With big_gift_chance set to 1 on the server, the payout is expected between 40 and 99
        // cents.
        server.data.getJSONObject("constants").put("big_gift_chance", 1);
        RewardPresentationActivity box = giftBox(2);
        box.boxImage.performClick();
        Device.waitFor(() -> server.user("3").getInt("balance") > 0);
        // The server balance is in cents; for example, 55 cents is shown as "$" plus moneyFormat
        // of 0.55 and stored locally as 0.55.
        int cents = server.user("3").getInt("balance");
        assertTrue(cents >= 40 && cents < 100);
        assertEquals("$" + box.moneyFormat.format(cents / 100.0), box.valueText.getText().toString());
        assertEquals(cents / 100.0, Prefs.getBalance(context), 0.001);
        assertEquals(3, Prefs.getSharedWithFriends(context));
        // The opened time must fall within the last 48 hours, since 2 * 86400000 ms is two days.
        Device.waitFor(() -> Prefs.getLatestRewardOpened(context).getTime() > new Date().getTime() - 2 * 86400000L);
    }

    @Test
    public void fewClicksPerShareShrinkTheRewardWithAWarning() throws Exception {
        // Four earlier shares lead to the warning dialog when the box is opened.
        RewardPresentationActivity box = giftBox(4);
        box.boxImage.performClick();
        assertEquals("Few friends opened your shares", title());
    }

    @Test
    public void theSecondRewardAsksForARatingThatOpensTheStore() throws Exception {
        // One earlier share makes this the second reward; the rating dialog is checked after 3500
        // ms.
        RewardPresentationActivity box = giftBox(1);
        box.boxImage.performClick();
        Device.settle(3500);
        assertEquals("Like Dealspot?", title());
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        assertEquals("market://details?id=ca.talsanix.impulse10", Device.nextStarted(box).getDataString());
    }

    @Test
    public void leavingBeforeOpeningTheBoxAsksFirst() throws Exception {
        RewardPresentationActivity box = giftBox(2);
        // Pressing back before the box is opened asks first, and the positive button finishes the
        // activity.
        box.onBackPressed();
        assertEquals("Haven't collect your reward?", title());
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle(100);
        assertTrue(box.isFinishing());
    }

    @Test
    public void theClickThroughEarningsLeadToTheRewardTab() throws Exception {
        // In earnings mode, 1.25 and 25 are shown as "$1.25" and as a views line; redeem opens
        // frame tab "3" and finishes this screen.
        RewardPresentationActivity earnings = Robolectric.buildActivity(RewardPresentationActivity.class,
                new Intent(context, RewardPresentationActivity.class).putExtra("is_share_mode", false)
                        .putExtra("click_earning", 1.25f).putExtra("view_count", 25)).setup().get();
        assertEquals("$1.25", ((android.widget.TextView) earnings.findViewById(R.id.tv_reward_value2)).getText().toString());
        assertEquals("25 views of deals you shared", ((android.widget.TextView) earnings.findViewById(R.id.tv_reward_click_num)).getText().toString());
        earnings.redeemButton.performClick();
        Intent tab = Device.nextStarted(earnings);
        assertEquals(MainFrameActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("3", tab.getStringExtra("tab"));
        assertTrue(earnings.isFinishing());
    }

    /**
     * Opens the home screen for the user, follows the redeem link into the frame and returns the
     * reward page's fragment.
     */
    RewardRedemptionFragment rewardTab(int user) throws Exception {
        StartActivity home = Device.home(user);
        home.findViewById(R.id.btn_home_go_redeem).performClick();
        MainFrameActivity frame = Device.follow(home, MainFrameActivity.class);
        Device.settle(300);
        return Device.page(frame, RewardRedemptionFragment.class);
    }

    @Test
    public void aGiftCardBeyondTheBalanceIsRefusedAndOneWithinIsMailedAndDeducted() throws Exception {
        // A local balance of 12.5 refuses the 15 amount and accepts 10.
        Prefs.setBalance(context, 12.5f);
        RewardRedemptionFragment redeem = rewardTab(1);
        redeem.getView().findViewById(R.id.btn_redeem_stb_card).performClick();
        redeem.getView().findViewById(R.id.btn_redeem_amount_15).performClick();
        assertEquals("Oops, not enough balance", title());
        redeem.getView().findViewById(R.id.btn_redeem_amount_10).performClick();

        redeem.getView().findViewById(R.id.btn_redeem_new_adr).performClick();
        AlertDialog mail = latest();
        mail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A positive click on the empty form leaves the mail dialog open.
        assertTrue(mail.isShowing());
        redeem.nameEdit.setText("Ada Lovelace");
        redeem.emailEdit.setText("ada@example.com");
        redeem.addressEdit.requestFocus();
        redeem.addressEdit.setText("240 queen");
        // Waits for exactly one address suggestion before choosing it.
        Device.waitFor(() -> redeem.addressAdapter != null && redeem.addressAdapter.getCount() == 1);
        // Choosing suggestion 0 fills the full address and sets the region to "Ontario".
        redeem.addressEdit.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("240 Queen Street West, Toronto, Ontario, CA", redeem.addressEdit.getText().toString());
        assertEquals("Ontario", redeem.selectedRegion);
        mail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving sends the address, with its region, to the server and keeps the name in the local
        // mailing address.
        Device.waitFor(() -> server.user("1").has("address"));
        assertEquals("Ontario", server.user("1").getJSONObject("address").getString("region"));
        assertEquals("Ada Lovelace", Prefs.getMailingAddress(context).get("name_full"));

        redeem.getView().findViewById(R.id.btn_redeem_mail).performClick();
        assertEquals("Confirm redemption", title());
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming sends one gift card request of the chosen card type.
        Device.waitFor(() -> server.giftCardRequests().size() == 1);
        assertEquals("Starbucks", server.giftCardRequests().get(0).getString("card"));
        // 1250 cents less the 10-dollar card leaves 250 cents, shown as "$2.50".
        assertEquals(250, server.user("1").getInt("balance"));
        Device.waitFor(() -> "Request sent".equals(title()));
        assertEquals("$2.50", redeem.earnedText.getText().toString());
    }

    @Test
    public void aRecreatedTabOpensTheMailDialogOnTheFormItReads() throws Exception {
        RewardRedemptionFragment redeem = rewardTab(1);
        redeem.getView().findViewById(R.id.btn_redeem_new_adr).performClick();
        latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Detaching and attaching rebuilds the fragment's view, as happens when the tab is
        // recreated.
        FragmentManager manager = redeem.getFragmentManager();
        manager.beginTransaction().detach(redeem).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().attach(redeem).commit();
        manager.executePendingTransactions();
        redeem.getView().findViewById(R.id.btn_redeem_new_adr).performClick();
        // After the rebuild, nameEdit must be the field inside the dialog that is now open.
        assertSame(redeem.nameEdit, latest().findViewById(R.id.edt_redeem_set_name));
    }

    @Test
    public void howToEarnShowsTheClickValueFromTheButtonAndTheMenu() throws Exception {
        RewardRedemptionFragment redeem = rewardTab(3);
        redeem.getView().findViewById(R.id.btn_redeem_info_earn).performClick();
        assertEquals("How to earn", title());
        // The click value $0.05 appears both in the button's dialog and in the menu's dialog.
        assertTrue(shadowOf(latest()).getMessage().toString().contains("$0.05"));
        redeem.onOptionsItemSelected(new RoboMenuItem(R.id.action_info_redeem));
        assertTrue(shadowOf(latest()).getMessage().toString().contains("$0.05"));
    }

    @Test
    public void theDailyNotificationShowsUntilARewardIsOpenedToday() throws Exception {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 8001 is passed in the intent, and the notification is looked up under
        // that id.
        new RewardAlarm().onReceive(context, new Intent().putExtra("notificationId", 8001));
        Notification n = shadowOf(manager).getNotification(8001);
        assertEquals("Your daily reward is waiting", shadowOf(n).getContentTitle().toString());
        // The last saved intent of the content PendingIntent opens StartActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntents()[shadowOf(n.contentIntent).getSavedIntents().length - 1];
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        manager.cancelAll();
        // With a reward opened now, the same alarm posts nothing.
        Prefs.setLatestRewardOpened(context, new Date());
        new RewardAlarm().onReceive(context, new Intent().putExtra("notificationId", 8001));
        assertNull(shadowOf(manager).getNotification(8001));
    }
}
