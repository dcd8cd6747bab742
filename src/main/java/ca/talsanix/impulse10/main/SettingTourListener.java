package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.view.View;

import ca.talsanix.impulse10.R;

class SettingTourListener implements View.OnClickListener
{
	final SettingFragment v;

	SettingTourListener( SettingFragment paramSettingFragment )
	{
		this.v = paramSettingFragment;
	}

	/**
	 * Starts the tour without finishing, so Back returns to settings.
	 */
	public void onClick( View paramView )
	{
		Intent intent = new Intent( v.getActivity(), HelpPagesActivity.class );
		v.getActivity().startActivity( intent );
		v.getActivity().overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
	}
}
