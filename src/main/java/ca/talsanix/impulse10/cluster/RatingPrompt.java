/*
 * Counts launches in its own rating_prompt preferences and shows a three-button dialog from the
 * fifth counted call on. The "done" flag stops all counting and prompting; "launches" holds the
 * count.
 */
package ca.talsanix.impulse10.cluster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import ca.talsanix.impulse10.R;

/**
 * Asks for a rating once the app has been started LAUNCHES_UNTIL_PROMPT times. "Later" starts the
 * count again, and "Rate" or "No, thanks" end the asking for good.
 */
public class RatingPrompt {
    static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void show(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences("rating_prompt", Context.MODE_PRIVATE);
        if (prefs.getBoolean("done", false)) return;
        int launches = prefs.getInt("launches", 0) + 1;
        // The count is committed before any dialog, so it is kept even if the user leaves. A
        // dialog closed without a button leaves the count at 5 or more, so the next call asks
        // again.
        prefs.edit().putInt("launches", launches).commit();
        // Calls one to four only count. With the limit at 5, the fifth call is the first to show
        // the dialog.
        if (launches < LAUNCHES_UNTIL_PROMPT) return;

        new AlertDialog.Builder(activity)
                .setTitle("Rate impulse10")
                .setMessage("If you enjoy impulse10, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("done", true).commit();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.market_uri))));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The count goes back to zero, so the dialog next shows on the fifth call
                        // after this one.
                        prefs.edit().putInt("launches", 0).commit();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("done", true).commit();
                    }
                })
                .show();
    }
}
