/*
 * Lists deals in a ListActivity through a DealAdapter that starts with an empty list. Each
 * onResume starts a new DealsFetchTask, so the list reloads whenever the screen comes back to the
 * front. showEmptyPrompt is package-private so other classes in the package can ask the user
 * whether to open deal posting via OpenDealPostCallback.
 */
package ca.talsanix.impulse10.business;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;

import java.util.ArrayList;

public class DealManageListActivity extends ListActivity {
    DealAdapter dealAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_manage_list);
        
        dealAdapter = new DealAdapter(this, new ArrayList<>());
        this.setListAdapter(dealAdapter);
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // The task gets an empty argument array, so it is given no parameters.
        new DealsFetchTask(this).execute(new String[0]);
    }
    
    final void showEmptyPrompt() {
        AppUtils.showConfirmDialog(this, 
                "No results ...", //title 
                "You don't have any deal posted yet, \n create one now?", //text
                "POST NEW DEAL", //button text
                new OpenDealPostCallback(this)); //callback
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_deal_manage_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
