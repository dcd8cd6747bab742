/*
 * Collects a new deal from three fragments and posts it to the server. onCreate puts the basic,
 * deal and conditions fragments in their containers and wires the submit button to submitDeal.
 * submitDeal checks each part, merges their fields and the account fields into one parameter set,
 * and posts it only when a network is present. DealPostResponseHandler then closes the screen on
 * success or shows an error dialog.
 */
package ca.talsanix.impulse10.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

/**
 * Posts a new deal. One fragment holds its category, dates, address and cost, one the deal fields
 * and one its conditions; the deal is sent with all three and waits for approval.
 */
public class DealPostActivity extends FragmentActivity implements FragmentInteractionListener,
        OnFragmentInteractionListener, BizInteractionListenerHolder {

    /**
     * These are held as Fragment and cast in submitDeal, so each must stay the concrete type
     * created in onCreate or the casts fail.
     */
    Fragment basicFragment;
    Fragment dealFragment;
    Fragment conditionsFragment;

    private ImageView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_post);

        submitButton = (ImageView) findViewById(R.id.btn_post_submit);

        basicFragment = new EditBasicFragment();
        dealFragment = new DealEditFragment();
        conditionsFragment = new EditConditionsFragment();

        this.getSupportFragmentManager().beginTransaction().replace(R.id.frl_deal_post_basic, basicFragment).
            replace(R.id.frl_deal_post_deal, dealFragment).
            replace(R.id.frl_deal_post_conditions, conditionsFragment).commit();

        submitButton.setOnClickListener(new DealPostSubmitListener(this));
    }

    /**
     * Sends the deal when all three parts are complete, else marks the first empty field of each.
     */
    final void submitDeal() {
        // Both forms are validated before the test so each one marks its own fields. Inside the ||
        // only isComplete can be skipped, and it runs only when both forms passed.
        boolean basicValid = ((EditBasicFragment) basicFragment).validateForm();
        boolean dealValid = ((DealEditFragment) dealFragment).validateForm();
        if (!basicValid || !dealValid || !((EditConditionsFragment) conditionsFragment).isComplete()) {
            AppUtils.showMessage(this, "Please fill in all mandatory fields");
            return;
        }
        // putAll merges basic, then deal, then conditions, so a key present in two parts takes the
        // later part's value.
        HashMap<String, Object> form = ((EditBasicFragment) basicFragment).buildFormParams();
        form.putAll(((DealEditFragment) dealFragment).getFormData());
        form.putAll(((EditConditionsFragment) conditionsFragment).collectConditions());

        RequestParams params = new RequestParams();
        for (Map.Entry<String, Object> entry : form.entrySet()) {
            // Null values are sent as empty strings; all others are sent as their toString.
            params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        // These three are added after the form fields, so they replace any form entry with the
        // same name.
        params.put("android", "yes");
        params.put("key", this.getString(R.string.web_key));
        params.put("user_id", Prefs.getUserId(this));

        if (AppUtils.isNetworkAvailable(this)) {
            new AsyncHttpClient().post(this.getString(R.string.web_root) + "post_deal.php", params,
                    new DealPostResponseHandler(this));
        } else {
            AppUtils.showNetworkError(this);
        }
    }
}
