package ca.talsanix.impulse10.main;

import android.view.View;

import ca.talsanix.impulse10.cluster.SimpleCallback;

class HelpSlideNextListener implements View.OnClickListener
{
	final HelpSlideFragment v;

	HelpSlideNextListener( HelpSlideFragment paramHelpSlideFragment )
	{
		this.v = paramHelpSlideFragment;
	}

	/**
	 * The host activity must implement SimpleCallback, or this cast throws.
	 */
	public void onClick( View paramView )
	{
		((SimpleCallback) v.getActivity()).onDone();
	}
}
