/*
 * Handles the update dialog from the version check. It opens the URI from the market_uri string
 * resource with ACTION_VIEW and then finishes the splash activity, so the app does not continue
 * past the dialog.
 */
package ca.talsanix.impulse10.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ca.talsanix.impulse10.R;

class UpdateDialogListener implements DialogInterface.OnClickListener
{
  final VersionCheckHandler handler;

  UpdateDialogListener(VersionCheckHandler handler)
  {
    this.handler = handler;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(handler.activity.getString(R.string.market_uri)));
    handler.activity.startActivity(intent);
    handler.activity.finish();
  }
}
