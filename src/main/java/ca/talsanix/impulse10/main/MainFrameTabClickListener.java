/*
 * Opens MainFrameActivity from StartActivity on a click with a fade, always asking for tab "3"
 * instead of the stored tab preference.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.view.View;

import ca.talsanix.impulse10.R;

class MainFrameTabClickListener implements View.OnClickListener {
    final StartActivity  activity;

    MainFrameTabClickListener(StartActivity parent)
    {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainFrameActivity.class);
        // Passed as a String, as the tab listeners do with Integer.toString of the preferred tab.
        intent.putExtra("tab", "3");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
