/*
 * On a click, sets the app state to 0 and starts the intent given at construction with the
 * preferred tab from Prefs as its "tab" extra. It then fades between screens and asks
 * StartActivity to send the user's location.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.view.View;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.Prefs;

class TabZeroClickListener implements View.OnClickListener {

    final StartActivity activity;
    final Intent intent;

    TabZeroClickListener(StartActivity activity, Intent intent)
    {
        this.activity = activity;
        this.intent = intent;

    }

    @Override
    public void onClick(View v) {
        AppState.setState(0);
        // putExtra replaces the previous value on the stored intent, so each click carries the tab
        // preference current at that moment.
        intent.putExtra("tab", Integer.toString(Prefs.getPrefTab(activity)));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        activity.sendUserLocation();
    }
}
