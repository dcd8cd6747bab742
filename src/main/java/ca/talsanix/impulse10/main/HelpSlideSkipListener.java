package ca.talsanix.impulse10.main;

import android.view.View;

class HelpSlideSkipListener implements View.OnClickListener
{
	final HelpSlideFragment v;

	HelpSlideSkipListener( HelpSlideFragment paramHelpSlideFragment )
	{
		this.v = paramHelpSlideFragment;
	}

	/**
	 * Same action as the go button: leave the tour.
	 */
	public void onClick( View paramView )
	{
		v.launchNextScreen();
	}
}
