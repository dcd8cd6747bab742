/*
 * Opens a link named by a string resource with an ACTION_VIEW intent, letting the system choose
 * the app.
 */
package ca.talsanix.impulse10.cluster;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A tap opens the address held in a string resource (a web page, or the app's store page).
 */
public class OpenLinkListener implements View.OnClickListener {
    private final Context context;
    private final int urlResource;

    public OpenLinkListener(Context context, int urlResource) {
        this.context = context;
        this.urlResource = urlResource;
    }

    @Override
    public void onClick(View view) {
        // The string is read on each tap, not at construction, and is parsed as a URI.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(urlResource))));
    }
}
