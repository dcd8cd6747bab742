/*
 * Skips the rest of the help by calling the fragment's launchNextScreen, the same as the go
 * button.
 */
package ca.talsanix.impulse10.main;

import android.view.View;

class HelpSlideSkipListener implements View.OnClickListener
{
	final HelpSlideFragment fragment;

	HelpSlideSkipListener( HelpSlideFragment fragment )
	{
		this.fragment = fragment;
	}

	public void onClick( View v )
	{
		fragment.launchNextScreen();
	}
}
