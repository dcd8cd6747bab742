package ca.talsanix.impulse10.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ca.talsanix.impulse10.R;

class UpdateDialogListener implements DialogInterface.OnClickListener
{
  final VersionCheckHandler v;

  UpdateDialogListener(VersionCheckHandler paramVersionCheckHandler)
  {
    this.v = paramVersionCheckHandler;
  }

  /**
   * Opens the store page from market_uri and finishes the splash screen, so startup does not
   * continue.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent("android.intent.action.VIEW");
    localIntent.setData(Uri.parse(this.v.v.getString(R.string.market_uri)));
    this.v.v.startActivity(localIntent);
    this.v.v.finish();
  }
}
