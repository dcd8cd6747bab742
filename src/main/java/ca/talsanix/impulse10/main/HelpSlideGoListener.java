package ca.talsanix.impulse10.main;

import android.view.View;

class HelpSlideGoListener implements View.OnClickListener
{
	final HelpSlideFragment v;

	HelpSlideGoListener( HelpSlideFragment paramHelpSlideFragment )
	{
		this.v = paramHelpSlideFragment;
	}

	/**
	 * Same action as the skip button: leave the tour.
	 */
	public void onClick( View paramView )
	{
		v.launchNextScreen();
	}
}
