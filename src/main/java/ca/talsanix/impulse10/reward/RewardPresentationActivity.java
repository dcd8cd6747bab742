/*
 * Shows a reward screen in one of two modes, chosen by the "is_share_mode" extra. In share mode
 * the user taps a gift box, and GiftBoxClickListener then calls computeReward. computeReward draws
 * an amount from the AppState reward constants, submits it to the server and requests fresh
 * constants. Clickthrough mode instead displays the earnings and view count passed in
 * "click_earning" and "view_count", with the redeem button already shown. Leaving share mode
 * before the box is opened asks for confirmation.
 */
package ca.talsanix.impulse10.reward;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

public class RewardPresentationActivity extends Activity {
    /**
     * Overwritten in onCreate from the intent, so this default only holds before that.
     */
    private RewardMode mode = RewardMode.MODE_SHARE_REWARD;
    /**
     * Always shows two decimals: 1.5 is shown as 1.50 and 0 as 0.00.
     */
    final NumberFormat moneyFormat = new DecimalFormat("#0.00");

    private ImageView shareTitleImage;
    private ImageView clickTitleImage;
    ImageView redeemButton;
    private ImageView bagImage;
    private ImageView bagImage2;
    ImageView boxImage;
    RelativeLayout bagsLayout1;
    private RelativeLayout bagsLayout2;
    TextView messageText;
    private TextView messageText2;
    TextView valueText;
    private TextView valueText2;
    private TextView clickCountText;

    private float clickEarning;
    private int viewCount;

    /**
     * Set by GiftBoxClickListener once the box is opened, and checked by onBackPressed.
     */
    boolean collected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_presentation);

        boolean isShareMode = getIntent().getBooleanExtra("is_share_mode", false);
        // An intent without the extra gets clickthrough mode, not the field's share-mode default.
        mode = isShareMode ? RewardMode.MODE_SHARE_REWARD : RewardMode.MODE_CLICKTHROUGH_REWARD;
        clickEarning = getIntent().getFloatExtra("click_earning", 0.0f);
        viewCount = getIntent().getIntExtra("view_count", 0);

        redeemButton = (ImageView) findViewById(R.id.btn_reward_go_redeem);
        shareTitleImage = (ImageView) findViewById(R.id.iv_share_reward_title);
        clickTitleImage = (ImageView) findViewById(R.id.iv_click_reward_title);
        bagImage = (ImageView) findViewById(R.id.iv_reward_bag);
        bagImage2 = (ImageView) findViewById(R.id.iv_reward_bag2);
        boxImage = (ImageView) findViewById(R.id.iv_reward_box);
        messageText = (TextView) findViewById(R.id.tv_reward_present_msg);
        messageText2 = (TextView) findViewById(R.id.tv_reward_present_msg2);
        valueText = (TextView) findViewById(R.id.tv_reward_value);
        valueText2 = (TextView) findViewById(R.id.tv_reward_value2);
        clickCountText = (TextView) findViewById(R.id.tv_reward_click_num);

        bagsLayout1 = (RelativeLayout) findViewById(R.id.rel_reward_bags1);
        bagsLayout2 = (RelativeLayout) findViewById(R.id.rel_reward_bags2);

        /* Show the views of the current mode */
        if (this.mode == RewardMode.MODE_SHARE_REWARD) {
            shareTitleImage.setVisibility(View.VISIBLE);
            clickTitleImage.setVisibility(View.INVISIBLE);
            bagsLayout1.setVisibility(View.INVISIBLE);
            bagsLayout2.setVisibility(View.INVISIBLE);
            messageText.setVisibility(View.VISIBLE);
            // Each message view is collapsed to height 0 when hidden, so only the active mode's
            // message takes up space.
            messageText.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            messageText2.setVisibility(View.INVISIBLE);
            messageText2.getLayoutParams().height = 0;
            boxImage.setVisibility(View.VISIBLE);
            redeemButton.setVisibility(View.INVISIBLE);
            clickCountText.setVisibility(View.INVISIBLE);
        } else if (this.mode == RewardMode.MODE_CLICKTHROUGH_REWARD) {
            shareTitleImage.setVisibility(View.INVISIBLE);
            clickTitleImage.setVisibility(View.VISIBLE);
            bagsLayout1.setVisibility(View.INVISIBLE);
            bagsLayout2.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.INVISIBLE);
            messageText.getLayoutParams().height = 0;
            messageText2.setVisibility(View.VISIBLE);
            messageText2.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            boxImage.setVisibility(View.INVISIBLE);
            redeemButton.setVisibility(View.VISIBLE);
            clickCountText.setVisibility(View.VISIBLE);
            clickCountText.setText(getString(R.string.reward_clickthrough_count_text, viewCount));
            valueText2.setText("$" + moneyFormat.format(clickEarning));
        }

        /* Bind click listeners */
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Both listeners are bound in either mode. The box is invisible in clickthrough mode, so
        // it cannot be tapped there.
        boxImage.setOnClickListener(new GiftBoxClickListener(this));
        redeemButton.setOnClickListener(new RedeemClickListener(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Only an unopened share-mode reward asks first; collected rewards and clickthrough mode
        // finish at once.
        if ((!this.collected) && (this.mode == RewardMode.MODE_SHARE_REWARD)) {
            AppUtils.showConfirmDialog(this, "Haven't collect your reward?",
                    "Open gift box to receive daily sharing reward. If you leave now, you will lose the chance to collect this reward.",
                    "Leave anyways", new FinishCallback(this));
        } else {
            finish();
        }
    }

    /**
     * Compute reward amount, to be paid to user
     */
    final float computeReward() {
        float dollars = 0;
        int shared_with_friends = Prefs.getSharedWithFriends(this);
        // The first reward is between 0.70 and just under 1.00 from Math.random, and 0.3 plus that
        // amount is submitted.
        if (shared_with_friends == 0) {
            dollars = (float) (Math.random() * 30 + 70) / 100;
            submitRewardBalance(0.3f + dollars);
            fetchRewardConstants(false);
        } else {
            // a big gift lies between the small gift maximum and 100, a small one between the minimum and that maximum
            int bigGiftChance = AppState.bigGiftChance;
            int upperBound1 = AppState.maxSmallGiftValue;
            int lowerBound1 = AppState.minGiftValue;
            // A 1 in bigGiftChance draw. With a small-gift maximum of 30, the big gift ranges from
            // 30 to 99 cents.
            if (new Random().nextInt(bigGiftChance) == 0) {
                dollars = new Random().nextInt(100 - upperBound1) + upperBound1;
            } else {
                // nextInt excludes its bound, so with a minimum of 5 and a maximum of 30 the small
                // gift is 5 to 29 cents.
                upperBound1 -= lowerBound1;
                dollars = new Random().nextInt(upperBound1) + lowerBound1;
            }
            dollars = dollars / 100.0f;

            if (shared_with_friends > 3) {
                int clicksCount = Prefs.getRewardClickCount(this);
                // Clicks per share, halved and capped at 1: 2 clicks over 6 shares gives 3 / 6 / 2
                // = 0.25.
                float ratio = (clicksCount * 1.0f + 1) / (shared_with_friends) * 1.0f / 2;
                ratio = Math.min(1.0f, ratio);
                float expected = (dollars * ratio);
                // The scaled reward never drops below a random 2 to 4 cents. For example, 0.20 at
                // ratio 0.25 stays 0.05, but 0.04 at that ratio gives 0.01 and is raised to the
                // floor.
                expected = Math.max(expected, ((new Random().nextInt(3) + 2) / 100.0f));
                // A ratio under 0.5 also shows a warning, though the reduced amount is still paid.
                if (ratio < 0.5) {
                    AppUtils.showMessageDialog(this, getString(R.string.reward_bad_share_alert_title), getString(R.string.reward_bad_share_alert_text));
                }
                dollars = expected;
            }
            submitRewardBalance(dollars);
            fetchRewardConstants(true);
        }
        // The count is read before GiftBoxClickListener increments it, so 1 means the second gift
        // opened. RateUsRunnable is then posted to run 3000 ms later on the calling thread's
        // looper.
        if (shared_with_friends == 1) {
            scheduleDelayedStart();
        }

        return dollars;
    }

    private void scheduleDelayedStart() {
        Handler h = new Handler();
        h.postDelayed(new RateUsRunnable(this), 3000);
    }

    /**
     * Sends the web key with "android" set, and passes isFromBalance to SystemDateHandler, which
     * receives the response. The first-reward path passes false; the other path passes true.
     */
    private void fetchRewardConstants(boolean isFromBalance) {
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("android", "yes");
        params.put("key", getString(R.string.web_key));

        client.post(this.getString(R.string.web_root) + "get_user_reward_constants.php", params, new SystemDateHandler(this, isFromBalance));
    }

    private void submitRewardBalance(float amount) {
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("user_id", Prefs.getUserId(this));
        // Sent as whole cents, e.g. 0.27 becomes "27", so the server never receives a fraction.
        params.put("reward_amount", Integer.toString(Math.round(100 * amount)));
        params.put("android", "yes");
        params.put("key", getString(R.string.web_key));

        // The request runs asynchronously, so computeReward returns before the server answers. The
        // response goes to ErrorLogHandler.
        client.post(this.getString(R.string.web_root) + "submit_user_balance.php", params, new ErrorLogHandler(this));
    }
}
