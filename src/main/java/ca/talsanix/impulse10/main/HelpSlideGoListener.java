/*
 * Sends a click on the go button to the fragment's launchNextScreen.
 */
package ca.talsanix.impulse10.main;

import android.view.View;

class HelpSlideGoListener implements View.OnClickListener
{
	final HelpSlideFragment fragment;

	HelpSlideGoListener( HelpSlideFragment fragment )
	{
		this.fragment = fragment;
	}

	public void onClick( View v )
	{
		fragment.launchNextScreen();
	}
}
