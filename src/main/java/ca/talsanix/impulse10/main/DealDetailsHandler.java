/*
 * Fills the coupon details screen from a deal lookup response. The first entry of the "docs" array
 * becomes the activity's dealJson and drives the text, font sizes, image, location, conditions,
 * redeem state and button states. The handler writes straight into the activity's fields and
 * views, so those views must already be bound when the request returns. Text sizes are scaled by
 * the activity's textScale, and by 1.5 when the main layout is tagged "layout_large". Failures are
 * only logged.
 */
package ca.talsanix.impulse10.main;

import com.squareup.picasso.Picasso;
import com.loopj.android.http.JsonHttpResponseHandler;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

import org.json.JSONArray;
import org.json.JSONObject;

class DealDetailsHandler extends JsonHttpResponseHandler {
    final CouponDetailsActivity activity;

    DealDetailsHandler(CouponDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.setProgressBarIndeterminateVisibility(false);

        // A missing or empty "docs" array throws inside the try and leaves data null. The
        // exception is swallowed and nothing on screen is updated.
        JSONObject data = null;
        try {
            JSONArray docsArr = response.optJSONArray("docs");
            data = docsArr.getJSONObject(0);
        } catch (Exception e) {
        }

        // Assigned before the null check, so a failed lookup clears any earlier deal rather than
        // keeping it.
        activity.dealJson = data;

        if (data != null) {
            String oneTimeDeal = data.optString("one_time_deal");
            // Only the string "1" sets isFromList; any other value leaves the flag as it was.
            if ("1".equalsIgnoreCase(oneTimeDeal)) {
                activity.isFromList = true;
            }

            String dealName = data.optString("deal_name");
            activity.couponNameText.setText(dealName);

            // Longer names get smaller text: a name of 8 characters stays at 18, 30 characters
            // drop to 8, and 60 characters drop to 7.
            int fontSize = 18;
            if (dealName.length() > 10)
                fontSize = 10;
            if (dealName.length() > 25)
                fontSize = 8;
            if (dealName.length() > 50)
                fontSize = 7;
            String validDays = data.optString("valid_days", "");
            validDays = validDays.toLowerCase();
            activity.showAvailability(validDays);
            if ("layout_large".equalsIgnoreCase((String) activity.mainLayout.getTag())) {
                // Compound assignment on an int truncates, so 18 becomes 27 but 7 becomes 10
                // rather than 10.5.
                fontSize *= 1.5;
            }

            activity.couponNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize * activity.textScale);

            activity.setTitle(data.optString("deal_name"));

            activity.merchantAddressText.setText(data.optString("address"));
            activity.merchantNameText.setText(data.optString("business_name"));
            activity.distanceText.setText("Distance: " + activity.distanceLabel);

            activity.phoneNumber = data.optString("phone");
            // Whitespace is stripped first so the platform formatter receives the number without
            // spaces.
            activity.phoneNumber = activity.phoneNumber.replaceAll("\\s+", "");
            activity.phoneNumber = PhoneNumberUtils.formatNumber(activity.phoneNumber);
            activity.phoneText.setText(activity.phoneNumber);

            activity.websiteUrl = data.optString("website");
            if (AppUtils.isEmpty(activity.websiteUrl)) {
                activity.websiteButton.setVisibility(View.INVISIBLE);
            }

            activity.expiryText.setText("Expires: " + data.optString("end_date_string"));

            String dealId = data.optString("deal_id");
            // Splits the numeric id into folder levels. Id 12345678 gives 12, 1234 and 123456, so
            // the image path ends in 12/1234/123456/12345678.png.
            int vs = (Integer.parseInt(dealId) / 1000000);
            int s = (Integer.parseInt(dealId) / 10000);
            int m = (Integer.parseInt(dealId) / 100);
            String remoteImageUrl = activity.getString(R.string.deal_img_root) + vs + "/" + s + "/" + m + "/" + dealId + ".png";

            Picasso.with(activity).load(remoteImageUrl)
                    .resize(80, 80)
                    .centerCrop()
                    .placeholder(R.drawable.deal_image_place_holder)
                    .into(activity.merchantImage);

            activity.merchantLatitude = data.optDouble("latitude");
            activity.merchantLongitude = data.optDouble("longitude");

            /* Generate conditions */
            JSONArray conditions = data.optJSONArray("conditions");
            String conditionStr = activity.buildConditionText(conditions);
            // The size is in pixels: 5 dp times density. At density 2 that is 10, or 9 when the
            // text runs over 150 characters, and the large layout turns 9 into 13 because the cast
            // drops the fraction.
            float size = 5;
            size *= activity.getResources().getDisplayMetrics().density;
            if (AppUtils.isEmpty(conditionStr)) {
                conditionStr = "No extra condition.";
            } else {
                if (conditionStr.length() > 150)
                    size -= 1;
            }
            if ("layout_large".equalsIgnoreCase((String) activity.mainLayout.getTag())) {
                size = (int) (size * 1.5);
            }
            activity.conditionText.setText(conditionStr);
            activity.conditionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * activity.textScale);

            try {
                // Replaces the conditions array in dealJson with the rendered text, including the
                // fallback sentence. Later readers of dealJson therefore see a string here.
                activity.dealJson.put("conditions", conditionStr);
            } catch (Exception e) {
            }

            activity.merchantAddressText.setVisibility(View.VISIBLE);
            activity.merchantNameText.setVisibility(View.VISIBLE);
            activity.distanceText.setVisibility(View.VISIBLE);

            try {
                // A missing or non-numeric coupon_required leaves redeemType at its previous
                // value.
                activity.redeemType = Integer.parseInt(data.optString("coupon_required"));
            } catch (Exception e) {
            }

            // Runs before the switch below, so the redeem button visibility chosen there is
            // applied after markRedeemed.
            if (Prefs.isRedeemedOnetime(activity, dealId)) {
                activity.markRedeemed();
            }

            // A value of 0 hides the redeem button and uses the no-redeem background. A value of 2
            // shows the button with the coupon background, and 1 only shows it. Other values leave
            // the button untouched.
            switch (activity.redeemType) {
                case 0:
                    activity.redeemButton.setVisibility(View.INVISIBLE);
                    LinearLayout layout = ((LinearLayout) activity.findViewById(R.id.rel_coupon));
                    layout.setBackgroundResource(R.drawable.coupon_background_no_redeem);
                    break;
                case 1:
                    activity.redeemButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    activity.redeemButton.setVisibility(View.VISIBLE);
                    layout = ((LinearLayout) activity.findViewById(R.id.rel_coupon));
                    layout.setBackgroundResource(R.drawable.coupon_background_coupon_re);
                    break;
            }

            activity.isSavedOffline = Prefs.isDealSaved(activity.getApplicationContext(), dealId);
            if (activity.isSavedOffline) {
                activity.saveButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.coupon_saved_for_offline_btn));
            } else {
                activity.saveButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.coupon_save_for_offline_btn));
            }

            activity.websiteButton.setEnabled(true);
            activity.shareButton.setEnabled(true);
            activity.saveButton.setEnabled(true);
            activity.navigateButton.setVisibility(View.VISIBLE);
            activity.expiryText.setVisibility(View.VISIBLE);
            activity.phoneText.setVisibility(View.VISIBLE);

            // A soft redeem report is sent only when distance is below 500 and the network is up.
            if (activity.distance < 500 && AppUtils.isNetworkAvailable(activity.getApplicationContext()))
                activity.reportRedeemSoft();
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject errorResponse) {
        Log.e("omg android", statusCode + " " + error.getMessage());
    }
}
