/*
 * Opens the help pages tour from the settings screen with a fade transition. The host activity is
 * not finished, so Back returns to settings.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.view.View;

import ca.talsanix.impulse10.R;

class SettingTourListener implements View.OnClickListener
{
	final SettingFragment fragment;

	SettingTourListener( SettingFragment fragment )
	{
		this.fragment = fragment;
	}

	public void onClick( View v )
	{
		Intent intent = new Intent( fragment.getActivity(), HelpPagesActivity.class );
		fragment.getActivity().startActivity( intent );
		fragment.getActivity().overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
	}
}
