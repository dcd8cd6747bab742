/*
 * Business home screen. onCreate calls bindViews before setListeners, because setListeners
 * attaches a listener to each view that bindViews looked up. The post-new and manage image buttons
 * get OpenDealPostListener and OpenDealManageListListener, and the terms and policy texts get
 * their own click listeners. The options menu item action_consumer first shows a confirmation
 * dialog, and OpenStartActivityCallback runs only if the user presses GO.
 */
package ca.talsanix.impulse10.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;

public class BizHomeActivity extends Activity {
    
    private ImageView postNewButton;
    private ImageView manageButton;
    
    private TextView termView;
    private TextView policyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_home);
        bindViews();
        setListeners();
    }

    private void bindViews() {
        postNewButton = (ImageView) findViewById(R.id.btn_biz_postnew);
        manageButton = (ImageView) findViewById(R.id.btn_biz_manage);
        
        termView = (TextView) findViewById(R.id.tv_biz_term);
        policyView = (TextView) findViewById(R.id.tv_biz_policy);
        
    }

    private void setListeners() {
        postNewButton.setOnClickListener(new OpenDealPostListener(this));
        manageButton.setOnClickListener(new OpenDealManageListListener(this));
        
        termView.setOnClickListener(new TermClickListener(this));
        policyView.setOnClickListener(new PolicyClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_biz_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only action_consumer is handled here; any other item goes to the superclass.
        if (id == R.id.action_consumer) {
            AppUtils.showConfirmDialog(this, 
                    getString(R.string.ask_go_consumer_title), //title 
                    getString(R.string.ask_go_consumer_text), //text
                    "GO", //button text
                    new OpenStartActivityCallback(this)); //callback
            // Returning true marks the item as consumed even while the dialog is still waiting for
            // the user.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
