/*
 * Edits an existing deal that arrives in the intent extra "edit_deal_obj". DealEditFragment holds
 * the business fields and EditConditionsFragment holds the conditions, and both are filled from
 * that Deal on the first onResume. collectDeal checks both fragments, builds a fresh Deal for the
 * preview and copies the changed fields back into editedDeal, which showPreview passes to
 * CouponDetailsActivity with isPreview set. postDeal sends the form and condition maps to
 * update_deal.php through DealUpdateResponseHandler. A back press only leaves after the user
 * confirms.
 */
package ca.talsanix.impulse10.business;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;
import ca.talsanix.impulse10.main.CouponDetailsActivity;
import ca.talsanix.impulse10.model.Deal;

import java.util.HashMap;

public class DealEditActivity extends FragmentActivity implements BizInteractionListenerHolder, OnFragmentInteractionListener {
    
    Fragment dealFragment;
    Fragment conditionsFragment;
    
    private ImageView preview1Button;
    private ImageView preview2Button;
    private ImageView backButton;
    private ImageView updateButton;
    
    private Deal editedDeal;
    /**
     * False until the first onResume has loaded editedDeal into the fragments.
     */
    private boolean dealShown;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_edit);
        
        // The launching intent must carry extras; getExtras() returns null otherwise, and this
        // line then throws.
        editedDeal = (Deal) this.getIntent().getExtras().get("edit_deal_obj");

        preview1Button = (ImageView) findViewById(R.id.btn_edit_preview1);
        preview2Button = (ImageView) findViewById(R.id.btn_edit_preview2);
        backButton = (ImageView) findViewById(R.id.btn_edit_back);
        updateButton = (ImageView) findViewById(R.id.btn_update_deal);
        
        dealFragment = new DealEditFragment();
        conditionsFragment = new EditConditionsFragment();
        
        // Both fragments go into their containers in one transaction. The fragment fields keep
        // these instances for the casts in the other methods.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.frl_deal_edit_deal, dealFragment).
            replace(R.id.frl_deal_edit_conditions, conditionsFragment).commit();
        
        setListeners();
    }
    
    @Override
    protected void onResume() {
        // The fragments are filled from editedDeal on the first resume only, so a return from
        // preview or the image picker keeps the form as the user left it.
        super.onResume();
        if (!dealShown) {
            ((DealEditFragment)dealFragment).showDeal(editedDeal);
            ((EditConditionsFragment)conditionsFragment).loadConditions(editedDeal);
            dealShown = true;
        }
    }

    private void setListeners() {
        preview1Button.setOnClickListener(new DealEditSubmitListener(this));
        preview2Button.setOnClickListener(new DealEditRetryListener(this));
        backButton.setOnClickListener(new DealEditCancelListener(this));
        updateButton.setOnClickListener(new DealEditValidateListener(this));
        
    }
    
    /**
     * Reads business_name, phone, website and image from deal, and valid_days, cond1..cond13,
     * cond1t, cond2t1, cond2t2 and cond12t from ret. Each is cast to String, so a value of any
     * other type throws ClassCastException.
     */
    final void postDeal(HashMap<String, Object> deal, HashMap<String, Object> ret) {
        
        AsyncHttpClient client = new AsyncHttpClient();
        
        RequestParams params = new RequestParams();
        // deal_id comes from the Deal received in the intent, not from the form, so it names the
        // record being updated.
        params.put("deal_id", editedDeal.id);
        params.put("business_name", (String) deal.get("business_name"));
        params.put("phone", (String) deal.get("phone"));
        params.put("website", (String) deal.get("website"));
        String imgStat = (String) deal.get("image");
        
        // Any case of "preview", such as "Preview", is sent as an empty img. Any other value, null
        // included, is sent unchanged.
        imgStat = "preview".equalsIgnoreCase(imgStat) ? "" : imgStat;
        params.put("img", imgStat);
        
        // The map key valid_days is sent under the request name valid_day.
        params.put("valid_day", (String) ret.get("valid_days"));
        params.put("cond1", (String) ret.get("cond1"));
        params.put("cond2", (String) ret.get("cond2"));
        params.put("cond3", (String) ret.get("cond3"));
        params.put("cond4", (String) ret.get("cond4"));
        params.put("cond5", (String) ret.get("cond5"));
        params.put("cond6", (String) ret.get("cond6"));
        params.put("cond7", (String) ret.get("cond7"));
        params.put("cond8", (String) ret.get("cond8"));
        params.put("cond9", (String) ret.get("cond9"));
        params.put("cond10", (String) ret.get("cond10"));
        params.put("cond11", (String) ret.get("cond11"));
        params.put("cond12", (String) ret.get("cond12"));
        params.put("cond13", (String) ret.get("cond13"));
        
        params.put("cond1t", (String) ret.get("cond1t"));
        params.put("cond2t1", (String) ret.get("cond2t1"));
        params.put("cond2t2", (String) ret.get("cond2t2"));
        params.put("cond12t", (String) ret.get("cond12t"));
        
        // Every request carries the android flag, the web_key string resource and the user id from
        // Prefs.
        params.put("android", "yes");
        params.put("key", this.getString(R.string.web_key));
        params.put("user_id", Prefs.getUserId(this));
        
        // Without a network nothing is posted, and this method shows no message.
        if (AppUtils.isNetworkAvailable(this)) {
            client.post(this.getString(R.string.web_root) + "update_deal.php", params
                , new DealUpdateResponseHandler(this));
        }

    }
    
    final void showPreview() {
        // collectDeal returns null for a missing editedDeal, a failed form check or incomplete
        // conditions, and each case gets the same message.
        Deal deal = collectDeal();
        if (deal == null) {
            AppUtils.showMessage(this, "Please fill in all mandatory fields");
        }
        else { 
            Intent intent = new Intent(this, CouponDetailsActivity.class);
            intent.putExtra("isPreview", true);
            intent.putExtra("posted_deal", deal);
            
            this.startActivity(intent);
        }
    }

    /**
     * The three checks run before any data is read, so a failed check returns null and leaves
     * editedDeal as it was.
     */
    private Deal collectDeal() {
        if (editedDeal == null)
            return null;
        
        HashMap<String, Object> deal = null;
        HashMap<String, Object> ret = null;
        
        if (!((DealEditFragment)dealFragment).validateForm())
            return null;
        
        if (!((EditConditionsFragment)conditionsFragment).isComplete())
            return null;
        
        deal = ((DealEditFragment)dealFragment).getFormData();
        ret = ((EditConditionsFragment)conditionsFragment).collectConditions();
        
        Deal retDeal = new Deal();
        
        // Id, times, name and address come from editedDeal and cannot change here. Phone, website
        // and business name come from the form, and valid days come from the conditions map.
        retDeal.id = this.editedDeal.id;
        retDeal.endTime = this.editedDeal.endTime;
        retDeal.dealName = this.editedDeal.dealName;
        retDeal.startTime = this.editedDeal.startTime;
        
        retDeal.phone = (String) deal.get("phone");
        retDeal.address = editedDeal.address;
        
        retDeal.website = (String) deal.get("website");
        
        retDeal.conditions = ((EditConditionsFragment)conditionsFragment).describeConditions();
        
        // Without a cropped image the preview gets an empty imageUri instead of null.
        if (((DealEditFragment)dealFragment).getCroppedUri() == null)
            retDeal.imageUri = "";
        else retDeal.imageUri = ((DealEditFragment)dealFragment).getCroppedUri().toString(); 
        
        retDeal.businessName = (String) deal.get("business_name");
        retDeal.validDays = (String) ret.get("valid_days");
        
        //update editedDeal
        editedDeal.phone = (String) deal.get("phone");
        // editedDeal now carries the form values, so building a preview also changes the deal this
        // activity holds.
        editedDeal.website = (String) deal.get("website");
        editedDeal.businessName = (String) deal.get("business_name");
        editedDeal.validDays = (String) ret.get("valid_days");
        
        return retDeal;
    }
    
    @Override
    public void onBackPressed() {
        // DealEditFinishCallback runs only after "Leave Anyway" is pressed. Otherwise the user
        // stays on the form.
        AppUtils.showConfirmDialog(this, 
                this.getString(R.string.ask_title_post_leave), //title 
                this.getString(R.string.ask_text_post_leave), //text
                "Leave Anyway", //button text
                new DealEditFinishCallback(this)); //callback
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_deal_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The preview menu item goes through the same check as the buttons and shows a message
        // when fields are missing.
        if (id == R.id.action_edit_preview) {
            showPreview();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
