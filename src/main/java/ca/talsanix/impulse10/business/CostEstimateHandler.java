/*
 * Applies a cost estimate reply to the fragment. It snaps the cost to a price point and shows the
 * active user band and the cost, styling the part after each colon. It then records isFree and
 * cost for buildFormParams and stops the periodic refresh. The days value comes from the request
 * so the cost line can name the duration. Any exception in onSuccess leaves the display untouched
 * and skips stopRefresh, so refreshing goes on.
 */
package ca.talsanix.impulse10.business;

import com.loopj.android.http.JsonHttpResponseHandler;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

class CostEstimateHandler extends JsonHttpResponseHandler {
    final EditBasicFragment fragment;
    /**
     * Whole days of the requested run, at least 1, as computed in requestEstimate.
     */
    final int days;
    CostEstimateHandler(EditBasicFragment fragment, int days) {
        this.fragment = fragment;
        this.days = days;
    }
    @Override
    public void onSuccess(JSONObject response) {
        try {
            JSONObject docs = response.getJSONObject("docs");

            // the returned total cost is read but not applied; the cost starts at zero
            docs.optDouble("total_cost");
            double cost = 0.0;



            // Snaps the cost down to the highest listed price point it reaches. For example,
            // 123.45 becomes 119.99, and 85.00 becomes 79.99 because no rung lies between 79.99
            // and 94.99.
            if (cost >= 999.99) {
                cost = 999.99;
            } else if (cost >= 899.99) {
                cost = 899.99;
            } else if (cost >= 799.99) {
                cost = 799.99;
            } else if (cost >= 699.99) {
                cost = 699.99;

            } else if (cost >= 599.99) {
                cost = 599.99;
            } else if (cost >= 499.99) {
                cost = 499.99;
            } else if (cost >= 449.99) {
                cost = 449.99;
            } else if (cost >= 399.99) {
                cost = 399.99;
            } else if (cost >= 349.99) {
                cost = 349.99;
            }else if (cost >= 299.99) {
                cost = 299.99;
            } else if (cost >= 249.99) {
                cost = 249.99;
            } else if (cost >= 239.99) {
                cost = 239.99;
            } else if (cost >= 229.99) {
                cost = 229.99;

            } else if (cost >= 219.99) {
                cost = 219.99;
            } else if (cost >= 209.99) {
                cost = 209.99;
            } else if (cost >= 199.99) {
                cost = 199.99;
            } else if (cost >= 189.99) {
                cost = 189.99;
            } else if (cost >= 179.99) {
                cost = 179.99;
            } else if (cost >= 169.99) {
                cost = 169.99;
            } else if (cost >= 159.99) {
                cost = 159.99;
            } else if (cost >= 149.99) {
                cost = 149.99;

            } else if (cost >= 139.99) {
                cost = 139.99;
            } else if (cost >= 129.99) {
                cost = 129.99;
            } else if (cost >= 119.99) {
                cost = 119.99;
            } else if (cost >= 109.99) {
                cost = 109.99;
            } else if (cost >= 99.99) {
                cost = 99.99;
            } else if (cost >= 94.99) {
                cost = 94.99;
            } else if (cost >= 79.99) {
                cost = 79.99;
            } else if (cost >= 74.99) {
                cost = 74.99;
            } else if (cost >= 69.99) {
                cost = 69.99;

            } else if (cost >= 64.99) {
                cost = 64.99;
            } else if (cost >= 59.99) {
                cost = 59.99;
            } else if (cost >= 54.99) {
                cost = 54.99;
            } else if (cost >= 49.99) {
                cost = 49.99;
            } else if (cost < .99) {
                cost = 0;
            } else {
                cost= ((int)cost - .01);
            }
            fragment.infoText.setVisibility(View.INVISIBLE);
            fragment.activeUserText.setVisibility(View.VISIBLE);
            fragment.costText.setVisibility(View.VISIBLE);

            // The user_count key is required: if it is missing this throws, and the catch skips
            // the rest, including stopRefresh.
            String activeUsers = fragment.userCountRange(docs.getString("user_count"));

            fragment.activeUserText.setText("Active User within 5km radius: " + activeUsers);
            // A zero cost shows "FREE"; any other cost prints the double as is, e.g. 119.99 as
            // "$119.99".
            fragment.costText.setText("Cost (" + fragment.categorySpinner.getSelectedItem().toString() + ", " + days + " days):  " + (cost>0?"$"+cost:"FREE"));


            String p = fragment.activeUserText.getText().toString();
            // Styling starts just after the first colon, so only the band value is bold and 1.2
            // times larger.
            int start = p.indexOf(":");
            SpannableString spanRichText = new SpannableString(p);
            spanRichText.setSpan(new StyleSpan(Typeface.BOLD), start+1, p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanRichText.setSpan(new RelativeSizeSpan(1.2f), start+1, p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            fragment.activeUserText.setText(spanRichText);



            p = fragment.costText.getText().toString();
            // Same colon split as above, but here the value is also red and 1.5 times larger. A
            // colon inside the category name would move the start earlier.
            start = p.indexOf(":");
            spanRichText = new SpannableString(p);
            spanRichText.setSpan(new StyleSpan(Typeface.BOLD), start+1, p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanRichText.setSpan(new RelativeSizeSpan(1.5f), start+1, p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanRichText.setSpan(new ForegroundColorSpan(Color.RED), start+1, p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            fragment.costText.setText(spanRichText);





            // isFree is 1 exactly when the snapped cost is zero, which covers every cost below
            // 0.99.
            if (cost == 0) {
                fragment.isFree = 1;
            } else {
                fragment.isFree = 0;
            }
            fragment.cost = cost;
            // A successful reply ends the refresh loop until onResume starts it again.
            fragment.stopRefresh();
        } catch (Exception e) {
        }

    }
    @Override
    public void onFailure(int statusCode, Throwable error, JSONObject response) {
        Log.e("omg android", statusCode + " " + error.getMessage());
    }

}
