/*
 * Shows the details of one deal in one of three modes chosen once in onCreate from intent extras
 * and the network state, then lets the user act on it. The live path binds views and listeners,
 * then asks the server for the deal through DealDetailsHandler, while the offline and preview
 * paths fill the same views straight from a Deal2 or a Deal. The share flows first draw a 500 by
 * 280 coupon image from the current on-screen text and merchant picture. They then upload it for
 * Facebook or put it in MediaStore for Twitter, email and SMS. onActivityResult reports Twitter
 * and email shares at most once per deal every five minutes, using timestamps kept in AppState.
 * Every server call posts form fields to a script under the web_root resource and hands the reply
 * to a handler that holds this activity.
 */
package ca.talsanix.impulse10.main;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.model.Deal;
import ca.talsanix.impulse10.model.Deal2;
import ca.talsanix.impulse10.cluster.ActionCallback;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.BaseLocationActivity;
import ca.talsanix.impulse10.cluster.Prefs;

/**
 * Deal detail screen with three modes. Preview shows a Deal passed as "posted_deal", with no click
 * listeners and no location. Online fetches the deal by deal_id. Offline shows a saved Deal2 passed
 * in the intent.
 */
public class CouponDetailsActivity extends BaseLocationActivity{
    /**
     * These views are assigned in bindViews, which must run before any show method,
     * bindClickListeners or share method, because all of them dereference these fields without
     * null checks.
     */
    ImageView navigateButton, redeemButton, websiteButton, shareButton, saveButton, merchantImage;
    private ImageView reportButton, previewBlockImage, shareBottomButton;

    TextView couponNameText, merchantAddressText, merchantNameText, distanceText, phoneText, conditionText, expiryText;
    private TextView availabilityText;
    private LinearLayout previewNoteLayout, detailControlLayout;
    /**
     * Both pairs start at AppState.defaultLocation. onCreate replaces the user pair only when
     * AppState.getLocation returns a location. The merchant pair is replaced only by
     * showPreviewDeal or showSavedDeal in this file.
     */
    double merchantLatitude = AppState.defaultLocation.latitude, merchantLongitude = AppState.defaultLocation.longitude,
            userLatitude = AppState.defaultLocation.latitude, userLongitude = AppState.defaultLocation.longitude;

    /**
     * Stays "0" in preview mode, because only the live path reads the deal_id extra. It is sent
     * with every report and upload, names the cached coupon file, and keys the share throttling
     * maps in onActivityResult.
     */
    String dealId = "0";
    /**
     * The live path always overwrites this from the "distance" extra, and Bundle.getDouble gives
     * 0.0 when that extra is absent. 9999.0 therefore survives only in preview mode. The value is
     * sent as text with both redeem reports.
     */
    double distance = 9999.0;
    String distanceLabel = "";

    /**
     * isSavedOffline is set from Prefs.isDealSaved in showSavedDeal and picks the save button
     * image.
     */
    boolean isFromList = false, isSavedOffline = false;

    /**
     * Request codes for startActivityForResult. They only need to differ from each other so that
     * onActivityResult can tell a Twitter result from an email result.
     */
    private final int cTwitterRequestCode=894;
    private final int cEmailRequestCode=362;
    private final int cMaxCacheSize=1000;
    /**
     * Width in pixels of the shared coupon image. renderCouponBitmap scales the background to this
     * width and a height of 280.
     */
    private final int cBannerWidth=500;

    /**
     * Created in showShareDialog and dismissed in onActivityResult after a Twitter or email
     * result. It is null until the share dialog has been shown once.
     */
    AlertDialog couponDialog;
    ShareDialog shareDialog;
    ProgressDialog progressDialog;
    /**
     * Created only in shareOnFacebook. Until then onActivityResult's call on it throws, and its
     * catch swallows the exception.
     */
    private CallbackManager callbackManager;

    /**
     * Filled by the show methods. Whitespace is stripped from phoneNumber and it is formatted
     * before display.
     */
    String phoneNumber = "", websiteUrl = "";

    JSONObject dealJson;

    /**
     * Only showSavedDeal sets this in this file. 0 hides the redeem button and uses the no-redeem
     * background, 1 shows the button, and 2 shows it with the alternate background.
     */
    int redeemType = 0;

    /**
     * Both flags come from intent extras in onCreate. isPreview also gates location connect and
     * disconnect in onStart and onStop, and isPromoView sends back and up navigation to
     * SplashPage.
     */
    private boolean isPreview = false, isPromoView = false;
    LinearLayout mainLayout;
    /**
     * Multiplies the title and condition text sizes. It becomes 1.5 only on the live path, when
     * the main layout's tag is "layout_large", so preview always uses 1.0.
     */
    float textScale = 1.0f;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // content is set. It enables the title-bar spinner that fetchDealDetails turns on.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_coupon_details);

        // Initialize the SDK before executing any other operations,
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }

        isPreview = getIntent().getBooleanExtra("isPreview", false);
        isPromoView = getIntent().getBooleanExtra("isPromoView", false);

        if(isPreview){
            // If "posted_deal" is missing, the screen stays in the "Loading..." state that
            // bindViews sets, with no listeners attached.
            Deal simpleDeal = (Deal)getIntent().getSerializableExtra("posted_deal");

            bindViews();

            if(simpleDeal != null){
                showPreviewDeal(simpleDeal);
            }

        }else{

            // Any exception here leaves the user coordinates at the default location.
            try{
                Location location = AppState.getLocation();

                if(location != null){
                    userLatitude = location.getLatitude();
                    userLongitude = location.getLongitude();
                }
            }catch (Exception e){}

            // Title follows the currently selected deal category
            int state = AppState.getState();

            // A state outside 0 to 5 leaves the activity's default title in place.
            if(state == 1){
                setTitle("Food & Drink");
            }else if(state == 2){
                setTitle("Beauty & Spa");
            }else if(state == 3){
                setTitle("Things to Do");
            }else if(state == 4){
                setTitle("Shopping");
            }else if(state == 5){
                setTitle("Home & Cars");
            }else if(state == 0){
                setTitle("All Deals");
            }

            // getString returns null for a missing deal_id, and that null then flows into dealId.
            dealId = getIntent().getExtras().getString("deal_id");
            distance = getIntent().getExtras().getDouble("distance");
            distanceLabel = getIntent().getExtras().getString("distance_string");

            // bindViews must run before bindClickListeners and before the mainLayout tag is read,
            // since both use the bound fields.
            bindViews();
            bindClickListeners();

            String tagName = (String)mainLayout.getTag();

            if("layout_large".equalsIgnoreCase(tagName)){
                // For example, a title that would be 10 dip becomes 15 dip, and a condition text
                // of 10 px becomes 15 px.
                textScale = 1.5f;
            }

            // Online always loads fresh data, even when a "SavedDeal" extra is present. Offline
            // with no saved deal shows a dialog whose "SETTING" action is handled by
            // OpenSettingsCallback.
            if(AppUtils.isNetworkAvailable(getApplicationContext())){
                fetchDealDetails();
            }else{

                Deal2 simpleDeal = (Deal2) getIntent().getSerializableExtra("SavedDeal");

                if(simpleDeal == null){

                    AppUtils.showConfirmDialog(this, "Network Problem",
                            "You're offline now, please check your network.", "SETTING", new OpenSettingsCallback(this));

                }else{

                    showSavedDeal(simpleDeal);

                }
            }

        }

        // Show the Up button in the action bar.
        ActionBar actionBar = getActionBar();
        // The up button's press arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Location tracking starts only for live deals while online. onStart connects under the
        // same two checks, and onStop disconnects every live deal's client.
        if(!isPreview){
            if(AppUtils.isNetworkAvailable(this)){
                startLocationTracking(true);
            }
        }

    }

    @Override
    public void onBackPressed(){

        // In promo view, back starts SplashPage and finishes this screen instead of doing the
        // default back step.
        if(isPromoView){

            Intent i = new Intent(this, SplashPage.class);
            startActivity(i);
            finish();

        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        if(!isPreview){

            if(AppUtils.isNetworkAvailable(this)){
                connect();
            }
        }

    }

    @Override
    protected void onStop() {

        super.onStop();
        if(!isPreview){

            // Whatever the network is now, so a client connected at start is always released.
            disconnect();
        }

    }

    @Override
    public void onLocationAvailable(){

        // This stores the fix in AppState for later AppState.getLocation reads. It does not update
        // userLatitude or userLongitude, which are read only once in onCreate.
        if(getLastLocation() != null){
            AppState.setLocation(getLastLocation());
        }

    }

    private void bindViews(){

        couponNameText = (TextView) findViewById(R.id.tv_coupon_name);
        merchantAddressText = (TextView) findViewById(R.id.tv_merchant_address);
        merchantNameText = (TextView) findViewById(R.id.tv_merchant_name);
        distanceText = (TextView) findViewById(R.id.tv_merchant_dis);
        phoneText = (TextView) findViewById(R.id.tv_merchant_phone);
        conditionText = (TextView) findViewById(R.id.tv_coupon_condition_text);
        expiryText = (TextView) findViewById(R.id.tv_coupon_expdate);
        conditionText = (TextView) findViewById(R.id.tv_coupon_condition_text);
        availabilityText = (TextView) findViewById(R.id.tv_deal_availability);

        navigateButton = (ImageView) findViewById(R.id.img_merchant_nav);
        redeemButton =(ImageView) findViewById(R.id.img_coupon_redeem);
        websiteButton = (ImageView) findViewById(R.id.img_website);
        reportButton = (ImageView) findViewById(R.id.img_report);
        saveButton = (ImageView) findViewById(R.id.img_coupon_save);
        shareButton = (ImageView) findViewById(R.id.img_coupon_share);
        merchantImage = (ImageView) findViewById(R.id.img_merchant);

        previewBlockImage = (ImageView)findViewById(R.id.img_coupon_preview_block);
        shareBottomButton = (ImageView)findViewById(R.id.img_coupon_share_bottom);
        previewNoteLayout = (LinearLayout)findViewById(R.id.lnl_coupon_preview_note);
        detailControlLayout = (LinearLayout)findViewById(R.id.lnl_coupon_detail_control);
        mainLayout = (LinearLayout)findViewById(R.id.lnl_coupon_main);

        // Sets the placeholder state shown until data arrives. showSavedDeal turns save back on,
        // and in this file neither show method re-enables the website or share buttons.
        couponNameText.setText("Loading...");
        merchantAddressText.setVisibility(View.INVISIBLE);
        merchantNameText.setVisibility(View.INVISIBLE);
        distanceText.setVisibility(View.INVISIBLE);
        redeemButton.setVisibility(View.INVISIBLE);
        websiteButton.setEnabled(false);
        shareButton.setEnabled(false);
        saveButton.setEnabled(false);
        navigateButton.setVisibility(View.INVISIBLE);
        expiryText.setVisibility(View.INVISIBLE);
        phoneText.setVisibility(View.INVISIBLE);

    }

    /**
     * Each listener receives this activity. Preview mode never calls this method, so its controls
     * have no click handlers.
     */
    private void bindClickListeners(){

        navigateButton.setOnClickListener(new NavigateClickListener(this));
        redeemButton.setOnClickListener(new RedeemClickListener(this));
        websiteButton.setOnClickListener(new OpenWebsiteListener(this));
        phoneText.setOnClickListener(new CallMerchantListener(this));
        reportButton.setOnClickListener(new ReportIssueListener(this));
        saveButton.setOnClickListener(new CouponSaveClickListener(this));
        shareButton.setOnClickListener(new CouponDetailsClickListener(this));

    }

    /**
     * The image goes into the app's external pictures directory as dealId + "_coupon.png".
     * File.length returns 0 both for a missing file and for an empty one, so either case triggers
     * a download, while a non-empty file is kept as is. Any exception is only logged.
     */
    final void downloadCouponImage(){

        String imgUrl = AppUtils.getCouponUrl(dealId, this);

        try{

            File outputFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), dealId+"_coupon.png");

            if(outputFile.length() == 0){
                Log.e("File is null", "null");
                new FileDownloadTask(imgUrl, outputFile, getApplicationContext(), null, false).execute();

            }else{

                Log.e("File exists", "size="+outputFile.length()+" path="+outputFile.getPath());
            }

        }catch(Exception e){
            Log.e("Save coupon image error", e.getMessage()+"");
        }

    }

    /**
     * Draws onto a scaled copy of the share background rather than capturing the screen. It reads
     * the current text of the name, merchant and address views, so a show method must have filled
     * them first. merchantImage must hold a BitmapDrawable for the cast below.
     */
    public Bitmap renderCouponBitmap(View view){

        // Adding the header text : coupon name, merchant name, address
        String couponName = couponNameText.getText().toString();
        String merchantName = merchantNameText.getText().toString();
        String merchantAddr = merchantAddressText.getText().toString();

        //Background ...
        Bitmap back = BitmapFactory.decodeResource(this.getResources(), R.drawable.coupon_share_back);

        Bitmap backScaled = Bitmap.createScaledBitmap(back, cBannerWidth, 280, false);

        //Image ...
        int w = 110;
        int h = 110;
        // This changes the on-screen view's background. It does not affect the returned bitmap.
        merchantImage.setBackgroundColor(Color.WHITE);
        Drawable draw = merchantImage.getDrawable();

        BitmapDrawable d = (BitmapDrawable)draw;
        Bitmap image = d.getBitmap();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(image, w, h, false);

        Canvas canvas = new Canvas(backScaled);
        Paint paint = new Paint();

        paint.setColor(Color.BLACK);

        // Adding text header
        int startHeight = 100;
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Shorter names get larger, lower text. For example, a 30-character name falls in the
        // second tier, so it is drawn at size 23 starting at y 110. A 60-character name is drawn
        // at size 20 from y 100.
        if(couponName.length() < 25){
            startHeight = 120;
            textPaint.setTextSize(26);
        }else if(couponName.length() < 50){
            startHeight = 110;
            textPaint.setTextSize(23);
        }else{
            textPaint.setTextSize(20);
        }

        // The layout wraps the name to 300 px lines. The canvas is translated to (190,
        // startHeight) for this draw only, and save and restore keep the later draws in
        // untranslated coordinates.
        StaticLayout staticLayout = new StaticLayout(couponName, textPaint,
                300, Layout.Alignment.ALIGN_NORMAL,1, 0, false);

        canvas.save();
        canvas.translate(190, startHeight);
        staticLayout.draw(canvas);
        canvas.restore();

        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(20);

        // Merchant name and address are drawn as single unwrapped lines starting at x 230 with
        // baselines 200 and 235. Text running past the 500 px width is cut off at the bitmap edge.
        int infoLeftPos = 230;
        canvas.drawText(merchantName, infoLeftPos, 200, mPaint);
        canvas.drawText(merchantAddr, infoLeftPos, 235, mPaint);

        // Merchant image
        Paint gPaint = new Paint();
        // The scaled 110 by 110 merchant image covers the area from (35,120) to (145,230).
        canvas.drawBitmap(scaledBitmap, 35, 120, gPaint);

        return backScaled;
    }

    /**
     * A null or zero-byte bitmap sends nothing and never invokes the action. Otherwise
     * CouponResponseHandler receives the action along with the server reply.
     */
    private void uploadSharedDeal(Bitmap bitmap, ActionCallback action){

        if(bitmap != null){

            if(bitmap.getByteCount() >= 1){

                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();

                params.put("deal_id", dealId);
                params.put("android", "yes");
                params.put("key",getString(R.string.web_key));

                String encodedImage = AppUtils.encodeBitmap(bitmap);

                params.put("img", encodedImage);

                String url = getString(R.string.web_root)+"upload_shared_deal.php";

                client.post(url, params, new CouponResponseHandler(this, action));

            }
        }

    }

    /**
     * Every request in this file posts android=yes and the web_key resource as "key", and each one
     * targets a script under web_root. This one adds the user id from Prefs and dealId, and its
     * reply goes to CouponSilentHandler.
     */
    final void reportUserSavesDeal(){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        String user_id = Prefs.getUserId(getApplicationContext());

        params.put("user_id", user_id);
        params.put("deal_id", dealId);
        params.put("android", "yes");
        params.put("key",getString(R.string.web_key));

        String url = getString(R.string.web_root)+"report_user_saves_deal.php";

        client.post(url, params, new CouponSilentHandler(this));

    }

    /**
     * reason and description are posted as issue_type and issue_detail, and ComplaintSubmitHandler
     * handles the reply.
     */
    void reportDealIssue(String reason, String description){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        String user_id = Prefs.getUserId(getApplicationContext());

        params.put("issue_type", reason);
        params.put("issue_detail", description);
        params.put("user_id", user_id);
        params.put("deal_id", dealId);
        params.put("android", "yes");
        params.put("key",getString(R.string.web_key));

        String url = getString(R.string.web_root)+"report_deal_issue.php";

        client.post(url, params, new ComplaintSubmitHandler(this));

    }

    /**
     * The soft and hard redeem reports post identical fields and differ only in script and
     * handler. distance is sent as Double.toString output; for example, 1.5 is sent as "1.5".
     */
    final void reportRedeemSoft(){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        String user_id = Prefs.getUserId(getApplicationContext());

        params.put("distance", Double.toString(distance));
        params.put("user_id", user_id);
        params.put("deal_id", dealId);
        params.put("android", "yes");
        params.put("key", getString(R.string.web_key));

        String url = getString(R.string.web_root)+"report_user_redeem_soft.php";

        client.post(url, params, new CouponLoggingHandler(this));

    }

    final void reportRedeemHard(){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        String user_id = Prefs.getUserId(getApplicationContext());

        params.put("distance", Double.toString(distance));
        params.put("user_id", user_id);
        params.put("deal_id", dealId);
        params.put("android", "yes");
        params.put("key", getString(R.string.web_key));

        String url = getString(R.string.web_root)+"report_user_redeem_hard.php";

        client.post(url, params, new RedeemResultHandler(this));

    }

    /**
     * This changes only the image and the enabled state, and leaves visibility unchanged.
     */
    final void markRedeemed(){
        redeemButton.setImageResource(R.drawable.coupon_redeemed_btn);
        redeemButton.setEnabled(false);
    }

    /**
     * In this file the method is called from onActivityResult with the name of a ShareMethod
     * constant.
     */
    void reportShareMethod(String method){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        String user_id = Prefs.getUserId(getApplicationContext());

        params.put("user_id", user_id);
        params.put("deal_id", dealId);
        params.put("method", method);
        params.put("android", "yes");
        params.put("key",getString(R.string.web_key));

        String url = getString(R.string.web_root)+"report_user_shares_deal.php";

        client.post(url, params, new CouponPassiveHandler(this));

    }

    public void showPreviewDeal(Deal simpleDeal){

        setTitle("Coupon Preview");

        // Preview runs full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String couponName = simpleDeal.dealName;
        couponNameText.setText(couponName);

        // Title size steps down with name length: up to 10 chars gives 18, 11 to 25 gives 10, 26
        // to 50 gives 8, and over 50 gives 7, in dip. It is then multiplied by textScale. For
        // example, a 30-char name gives 8 * 1.0 = 8.
        int titleLength = 18;
        if(couponName.length() > 10){
            titleLength = 10;
        }
        if(couponName.length() > 25){
            titleLength = 8;
        }
        if(couponName.length() > 50){
            titleLength = 7;
        }
        couponNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleLength * textScale);

        merchantAddressText.setText(simpleDeal.address);
        merchantNameText.setText(simpleDeal.businessName);

        distanceText.setText("Distance: unknown");

        phoneNumber = simpleDeal.phone;
        // Whitespace is removed before formatting, so "555 123 4567" reaches formatNumber as
        // "5551234567". simpleDeal.phone must not be null here.
        phoneNumber = phoneNumber.replaceAll("\\s+","");
        phoneNumber = PhoneNumberUtils.formatNumber(phoneNumber);
        phoneText.setText(phoneNumber);

        websiteUrl = simpleDeal.website;
        if(AppUtils.isEmpty(websiteUrl)){

            websiteButton.setVisibility(View.INVISIBLE);
        }

        // endTime is in seconds. DateFormat.format takes milliseconds, hence * 1000.
        Long t = simpleDeal.endTime * 1000L;

        CharSequence tt = DateFormat.format("MMM dd, yyyy", t);

        expiryText.setText("Expires: "+tt.toString());

        String ipath = simpleDeal.imagePath;

        // A server image path takes priority and is resolved to a URL. A local imageUri is used
        // only when no path is set. With neither, merchantImage keeps whatever the layout gave it.
        if(!AppUtils.isEmpty(ipath)){
            ipath = AppUtils.resolveImageUrl(ipath, this);
            Picasso.with(this).load(ipath).resize(80, 80).centerCrop().placeholder(R.drawable.deal_image_place_holder).into(merchantImage);
        }else if(simpleDeal.imageUri != null){

            Uri iUri = Uri.parse(simpleDeal.imageUri);
            Picasso.with(this).load(iUri).resize(80, 80).centerCrop().placeholder(R.drawable.deal_image_place_holder).into(merchantImage);
        }

        merchantLatitude = simpleDeal.latitude;
        merchantLongitude = simpleDeal.longitude;

        // Condition text is 5 px per density unit, 1 px smaller above 150 characters, then scaled.
        // For example, at density 2.0 a short condition is 10 px and a 200-character one is 9 px.
        double lateTextSize  = 5 * getResources().getDisplayMetrics().density;
        String condition = simpleDeal.conditions;
        if(AppUtils.isEmpty(condition)){
            condition = "No extra condition.";
        }else if(condition.length() > 150){
            lateTextSize -= 1;
        }

        conditionText.setText(condition);
        conditionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) lateTextSize * textScale);

        merchantAddressText.setVisibility(View.VISIBLE);
        merchantNameText.setVisibility(View.VISIBLE);
        distanceText.setVisibility(View.VISIBLE);

        // Every interactive control is disabled, so preview shows the coupon's look only.
        redeemButton.setEnabled(false);
        websiteButton.setEnabled(false);
        phoneText.setEnabled(false);
        navigateButton.setEnabled(false);
        reportButton.setEnabled(false);

        // Zeroing the height removes the control bar from the layout entirely rather than just
        // hiding it. The preview note takes its place at its natural height. Both changes apply at
        // the first layout pass, since onCreate calls this method.
        detailControlLayout.setVisibility(View.INVISIBLE);
        detailControlLayout.getLayoutParams().height = 0;
        previewNoteLayout.setVisibility(View.VISIBLE);
        previewNoteLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        websiteButton.setVisibility(AppUtils.isEmpty(websiteUrl) ? View.INVISIBLE : View.VISIBLE);
        redeemButton.setVisibility(View.VISIBLE);
        navigateButton.setVisibility(View.VISIBLE);
        expiryText.setVisibility(View.VISIBLE);
        phoneText.setVisibility(View.VISIBLE);

        // Only preview feeds validDays into the availability line in this file. The saved-deal
        // path leaves that view's layout text.
        showAvailability(simpleDeal.validDays);

    }

    /**
     * Uses the same title sizing and condition sizing rules as showPreviewDeal. The screen title
     * becomes the coupon name, and the expiry is the preformatted endsDate string rather than a
     * converted timestamp.
     */
    public void showSavedDeal(Deal2 simpleDeal){

        String couponName = simpleDeal.name;
        couponNameText.setText(couponName);

        int titleLength = 18;
        if(couponName.length() > 10){
            titleLength = 10;
        }
        if(couponName.length() > 25){
            titleLength = 8;
        }
        if(couponName.length() > 50){
            titleLength = 7;
        }
        couponNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleLength * textScale);

        setTitle(couponName);

        merchantAddressText.setText(simpleDeal.address);
        merchantNameText.setText(simpleDeal.businessName);

        distanceText.setText("Distance: unknown");

        phoneNumber = simpleDeal.phone;
        phoneNumber = phoneNumber.replaceAll("\\s+","");
        phoneNumber = PhoneNumberUtils.formatNumber(phoneNumber);

        phoneText.setText(phoneNumber);

        websiteUrl = simpleDeal.website;
        if(AppUtils.isEmpty(websiteUrl)){

            websiteButton.setVisibility(View.INVISIBLE);
        }

        expiryText.setText("Expires: "+simpleDeal.endsDate);

        // The deal id is the key for the image URL, the one-time redeemed check and the saved
        // check.
        String ipath = simpleDeal.id;

        String imageUrl = AppUtils.getDealImageUrl(ipath, this);

        Picasso.with(this).load(imageUrl).resize(80, 80).centerCrop().placeholder(R.drawable.deal_image_place_holder).into(merchantImage);

        merchantLatitude = simpleDeal.latitude;
        merchantLongitude = simpleDeal.longitude;

        double lateTextSize  = 5 * getResources().getDisplayMetrics().density;
        String condition = simpleDeal.conditions;
        if(AppUtils.isEmpty(condition)){
            condition = "No extra condition.";
        }else if(condition.length() > 150){
            lateTextSize -= 1;
        }

        conditionText.setText(condition);
        conditionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) lateTextSize * textScale);

        merchantAddressText.setVisibility(View.VISIBLE);
        merchantNameText.setVisibility(View.VISIBLE);
        distanceText.setVisibility(View.VISIBLE);

        // markRedeemed only changes the image and enabled state, so the switch below still
        // controls visibility.
        if(Prefs.isRedeemedOnetime(this, ipath)){

            markRedeemed();

        }

        redeemType = simpleDeal.redeemType;

        // Other redeemType values keep the INVISIBLE state that bindViews set for the redeem
        // button.
        switch (redeemType){

            case 0:
                redeemButton.setVisibility(View.INVISIBLE);
                LinearLayout mRel = (LinearLayout)findViewById(R.id.rel_coupon);
                mRel.setBackgroundResource(R.drawable.coupon_background_no_redeem);
                break;
            case 1:
                redeemButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                redeemButton.setVisibility(View.VISIBLE);
                LinearLayout mRel2 = (LinearLayout)findViewById(R.id.rel_coupon);
                mRel2.setBackgroundResource(R.drawable.coupon_background_coupon_re);
                break;
            default:
                break;
        }

        // The save button image follows the stored saved flag, and save is the only disabled
        // button this method re-enables.
        isSavedOffline = Prefs.isDealSaved(getApplicationContext(), ipath);
        if(isSavedOffline){
            saveButton.setImageDrawable(getResources().getDrawable(R.drawable.coupon_saved_for_offline_btn));
        }else{
            saveButton.setImageDrawable(getResources().getDrawable(R.drawable.coupon_save_for_offline_btn));
        }
        saveButton.setEnabled(true);

        navigateButton.setVisibility(View.VISIBLE);
        expiryText.setVisibility(View.VISIBLE);
        phoneText.setVisibility(View.VISIBLE);
    }

    /**
     * The title-bar spinner turned on here is available because of the requestWindowFeature call
     * in onCreate. Here the user id is read straight from the user_pref shared preferences,
     * defaulting to "0", and edit_deal is always posted as 0.
     */
    private void fetchDealDetails()
    {
        setProgressBarIndeterminateVisibility(true);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        SharedPreferences userPrefs = getApplicationContext().getSharedPreferences(getString(R.string.user_pref), MODE_PRIVATE);
        userPrefs.getString("device_id", "default");
        String user_id = userPrefs.getString("user_id", "0");

        params.put("edit_deal", Integer.toString(0));

        params.put("user_id", user_id);
        params.put("deal_id", dealId);
        params.put("android", "yes");
        params.put("key",getString(R.string.web_key));

        String url = getString(R.string.web_root)+"get_deal_details.php";

        client.post(url, params, new DealDetailsHandler(this));

    }

    /**
     * Null or empty input gives "Everyday". The weekend and weekday tests look at the whole
     * string, so "sun,sat" gives WEEKENDS ONLY and "mon,tue,wed,thu,fri" gives WEEKDAYS ONLY. Any
     * 7 entries give "Everyday". "mon" gives "MON  ONLY", and "mon,wed" or "sat,sat" are shown
     * uppercased as they stand.
     */
    void showAvailability(String validDays){

        String availability = "Everyday";
        if(!AppUtils.isEmpty(validDays)){

            String[] days = validDays.split(",");

            if(days.length == 2 && validDays.indexOf("sat") > -1 && validDays.indexOf("sun") > -1)
                availability = "WEEKENDS ONLY";
            else if(days.length == 5 && validDays.indexOf("sat") == -1 && validDays.indexOf("sun") == -1)
                availability = "WEEKDAYS ONLY";
            else if(days.length == 7)
                availability ="Everyday";
            else if(days.length == 1){

                availability = validDays.toUpperCase()+ "  ONLY";

            }else{

                availability = validDays.toUpperCase();
            }

        }

        availabilityText.setText("Available on: "+availability);

    }

    /**
     * Builds one line from a JSON array of condition objects, keeping only the first entry of each
     * condition_type. optString yields "" for missing fields. For example, MINIMUM SPEND with cf1
     * "$20" followed by CASH ONLY gives "MUST spend over $20 before tax; Cash only; ".
     */
    String buildConditionText(JSONArray conditions){

        StringBuilder sb = new StringBuilder();
        Map<String, String> map = new HashMap<String, String>();

        for(int i=0; i < conditions.length(); i++){

            try{
                JSONObject con = (JSONObject) conditions.get(i);

                String cType = con.optString("condition_type");
                String cf1 = con.optString("cf1");
                String cf2 = con.optString("cf2");

                // The map is used as a set of types already seen. Its keys are exact strings while
                // the tests below ignore case, so "Cash Only" and "CASH ONLY" would each append
                // text. Unknown types are recorded but add nothing, and custom text is appended
                // with no separator.
                if(!map.containsKey(cType)){

                    if("MINIMUM SPEND".equalsIgnoreCase(cType)){
                        String cRule = "MUST spend over " + cf1 + " before tax; ";
                        sb.append(cRule);
                    }else if("VALID HOURS".equalsIgnoreCase(cType)){
                        String cRule = "Valid only from " + cf1 + " to " + cf2 + "; ";
                        sb.append(cRule);
                    }else if("CASH ONLY".equalsIgnoreCase(cType)){
                        String cRule = "Cash only; ";
                        sb.append(cRule);
                    }else if("WEEKENDS ONLY".equalsIgnoreCase(cType)){
                        String cRule = "Weekends only; ";
                        sb.append(cRule);
                    }else if("WEEKDAYS ONLY".equalsIgnoreCase(cType)){
                        String cRule = "Weekdays only; ";
                        sb.append(cRule);
                    }else if("DINE IN ONLY".equalsIgnoreCase(cType)){
                        String cRule = "Dine-in only; ";
                        sb.append(cRule);
                    }else if("TAKE OUT ONLY".equalsIgnoreCase(cType)){
                        String cRule = "Take-out only; ";
                        sb.append(cRule);
                    }else if("EXCLUDE TAX".equalsIgnoreCase(cType)){
                        String cRule = "Exclude tax; ";
                        sb.append(cRule);
                    }else if("EXCLUDE TIP".equalsIgnoreCase(cType)){
                        String cRule = "Exclude tips; ";
                        sb.append(cRule);
                    }else if("CANNOT COMBINE".equalsIgnoreCase(cType)){
                        String cRule = "Cannot combine with other promotions; ";
                        sb.append(cRule);
                    }else if("ONE COUPON PER TABLE".equalsIgnoreCase(cType)){
                        String cRule = "One coupon per table; ";
                        sb.append(cRule);
                    }else if("NOT REDEEMABLE FOR CASH".equalsIgnoreCase(cType)){
                        String cRule = "Not redeemable for cash; ";
                        sb.append(cRule);
                    }else if("CUSTOM CONDITIONS".equalsIgnoreCase(cType)){
                        sb.append(cf1);
                    }

                    map.put(cType, "");
                }

            }catch(Exception e){
                // An element that is not a JSONObject fails the cast and is skipped. The loop then
                // continues with the next element.
                Log.e("Parsing condition error", "");
            }

        }

        return sb.toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.details, menu);
        return true;
    }

    /**
     * Home always finishes this screen and reports the item as handled. In promo view it starts
     * SplashPage first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean moved = false;

        switch(item.getItemId()){

            case android.R.id.home:
                if(isPromoView){

                    Intent i = new Intent(this, SplashPage.class);
                    startActivity(i);
                }
                finish();
                moved = true;
                break;
            default:
                moved = super.onOptionsItemSelected(item);
                break;
        }

        return moved;
    }

    /**
     * The positive button is labelled "Cancel" and uses ShareDialogCancelListener.
     */
    final void showShareDialog(){

        LayoutInflater i = LayoutInflater.from(this);
        View v = i.inflate(R.layout.coupon_share_dialog, null);

        ShareDialogCancelListener dl = new ShareDialogCancelListener(this);

        couponDialog = new AlertDialog.Builder(this).setPositiveButton("Cancel", dl).create();

        couponDialog.setView(v);

        couponDialog.setTitle("Share the coupon via...");

        couponDialog.show();

        // The title and divider are found by framework id names after show(), because the dialog's
        // views exist only from then on. If a platform lacks either id, no view is found, the
        // exception is caught, and the default colours stay.
        try{

            //Set alert dialog title color
            int titleId = couponDialog.getContext().getResources().getIdentifier("alertTitle", "id", "android");
            TextView dialogTitle = (TextView)couponDialog.getWindow().getDecorView().findViewById(titleId);
            dialogTitle.setTextColor(getResources().getColor(R.color.theme_orange));

            //Set alert dialog divider color
            int dividerId = couponDialog.getContext().getResources().getIdentifier("titleDivider", "id", "android");
            View divider = couponDialog.getWindow().getDecorView().findViewById(dividerId);
            divider.setBackgroundColor(getResources().getColor(R.color.theme_orange));

        }catch(Exception e){
        	Log.e("Build dialog error", "changing dialog color not supported");
        }

        // Each of the four share buttons gets its own listener class holding this activity.
        View facebookButton = v.findViewById(R.id.btn_share_facebook);
        facebookButton.setOnClickListener(new OnlineActionClickListener(this));

        View twitterButton = v.findViewById(R.id.btn_share_twitter);
        twitterButton.setOnClickListener(new OnlineSecondActionClickListener(this));

        View emailButton = v.findViewById(R.id.btn_share_email);
        emailButton.setOnClickListener(new OnlineThirdActionClickListener(this));

        View smsButton = v.findViewById(R.id.btn_share_sms);
        smsButton.setOnClickListener(new ActionClickListener(this));

    }

    /**
     * true hides report, save and share, and shows the bottom share button and the preview block;
     * false does the reverse. The email and SMS flows call it with true before rendering and with
     * false afterwards.
     */
    private void setShareButtonsVisible(boolean status){

        reportButton.setVisibility(status ? View.INVISIBLE : View.VISIBLE);
        saveButton.setVisibility(status ? View.INVISIBLE : View.VISIBLE);
        shareButton.setVisibility(status ? View.INVISIBLE : View.VISIBLE);
        shareBottomButton.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
        previewBlockImage.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Each call creates a new CallbackManager and ShareDialog, replacing earlier ones. Nothing
     * happens unless the SDK can show link content. The progress dialog is shown before the upload
     * starts, and FacebookShareAction receives it along with the upload result.
     */
    final void shareOnFacebook(){

        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);

        FacebookShareCallback facebookShareCallback = new FacebookShareCallback(this);
        shareDialog.registerCallback(callbackManager, facebookShareCallback);

        if (ShareDialog.canShow(ShareLinkContent.class)){

            Bitmap screenBitmap = renderCouponBitmap(findViewById(R.id.lnl_coupon_main));

            ProgressDialog mDialog = progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            mDialog.setTitle("Share on Facebook ...");
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage("Opening ...");
            mDialog.show();

            FacebookShareAction action = new FacebookShareAction(this, mDialog);

            uploadSharedDeal(screenBitmap, action);

        }

    }

    final void shareOnTwitter(){

        TweetComposer.Builder tBuilder = new TweetComposer.Builder(this);

        // The share text resource is formatted with the user id.
        String shareMessage = getString(R.string.twitter_share_text, Prefs.getUserId(this));

        tBuilder.text(shareMessage);

        Bitmap screenBitmap = renderCouponBitmap(findViewById(R.id.lnl_coupon_main));

        try{

            // insertImage writes the image to the shared media store under the title "preview_tmp"
            // and returns null on failure. Uri.parse(null) then throws NullPointerException, and
            // the tweet goes out with text only.
            Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(),
                    screenBitmap, "preview_tmp", null));

            tBuilder.image(imageUri);

        }catch(NullPointerException e){}

        Intent intent = tBuilder.createIntent();

        // Launched for a result so that onActivityResult can report the share.
        startActivityForResult(intent, cTwitterRequestCode);

    }

    /**
     * The email and SMS flows follow the same pattern as Twitter. The image is inserted into
     * MediaStore and attached as EXTRA_STREAM, and the attachment is dropped if the insert fails.
     */
    final void shareByEmail(){

        setShareButtonsVisible(true);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("application/octet-stream");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_share_title));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_share_text));

        Bitmap screenBitmap = renderCouponBitmap(findViewById(R.id.lnl_coupon_main));

        try{

            String bitmapPath = MediaStore.Images.Media.insertImage(this.getContentResolver(),
                screenBitmap, "preview_tmp", null);

            Uri bitmapUri = Uri.parse(bitmapPath);

            sendIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);

        }catch(NullPointerException e){}

        setShareButtonsVisible(false);

        startActivityForResult(sendIntent, cEmailRequestCode);

    }

    final void shareBySms(){

        setShareButtonsVisible(true);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Intent.setType replaces the type each time, so the intent is sent as image/png.
        sendIntent.setType("vnd.android-dir/mms-sms");
        sendIntent.setType("image/png");
        sendIntent.putExtra("sms_body", getString(R.string.email_share_text));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_share_text));

        // Convert the Bitmap to URI
        Bitmap screenBitmap = renderCouponBitmap(findViewById(R.id.lnl_coupon_main));

        try{

            String bitmapPath = MediaStore.Images.Media.insertImage(this.getContentResolver(),
                    screenBitmap, "preview_tmp", null);

            Uri bitmapUri = Uri.parse(bitmapPath);

            sendIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);

        }catch(NullPointerException e){}

        setShareButtonsVisible(false);

        // This uses plain startActivity, so no result comes back and no share report is made for
        // SMS in this file.
        startActivity(sendIntent);

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try{
            // Facebook share results are routed through callbackManager. The try covers the case
            // where shareOnFacebook has not yet created it.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }catch (Exception ex){

        }

        // resultCode is not examined, so any return from the composer counts as a share. A deal
        // with no stored stamp uses 0 and is always reported. For example, a stamp 4 minutes old
        // is under the 300000 ms window, so no report is made and the stamp is left as is.
        if (cTwitterRequestCode == requestCode){

            Long lastSeenStamp = AppState.firstSeen.containsKey(dealId) ? AppState.firstSeen.get(dealId) : 0;
            boolean seen5MinsAgo = (new Date().getTime() - lastSeenStamp) > 5 * 60 * 1000;

            if(seen5MinsAgo){

                reportShareMethod(ShareMethod.METHOD_TWITTER.toString());

                AppState.firstSeen.put(dealId, new Date().getTime());

                // Only Twitter shares trigger the reward constants fetch.
                fetchRewardConstants();
            }

            if(couponDialog != null){
                couponDialog.dismiss();
            }

        }else if(cEmailRequestCode == requestCode){

            // Email shares are throttled the same way, using AppState.totalTime as the per-deal
            // stamp map.
            Long lastSeenStamp = AppState.totalTime.containsKey(dealId) ? AppState.totalTime.get(dealId) : 0;
            boolean seen5MinsAgo = (new Date().getTime() - lastSeenStamp) > 5 * 60 * 1000;

            if(seen5MinsAgo){

                reportShareMethod(ShareMethod.METHOD_EMAIL.toString());

                AppState.totalTime.put(dealId, new Date().getTime());

            }

            if(couponDialog != null){
                couponDialog.dismiss();
            }

        }

    }

    /**
     * Posts only the common android and key fields, and ShareRewardCheckHandler handles the reply.
     */
    final void fetchRewardConstants(){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("android", "yes");
        params.put("key",getString(R.string.web_key));

        String url = getString(R.string.web_root)+"get_user_reward_constants.php";

        client.post(url, params, new ShareRewardCheckHandler(this));

    }

    /**
     * These overrides only call super. Location connect and disconnect happen in onStart and
     * onStop.
     */
    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

}
