/*
 * Advances by calling onDone on the hosting activity. The activity must implement SimpleCallback
 * or the cast throws.
 */
package ca.talsanix.impulse10.main;

import android.view.View;

import ca.talsanix.impulse10.cluster.SimpleCallback;

class HelpSlideNextListener implements View.OnClickListener
{
	final HelpSlideFragment fragment;

	HelpSlideNextListener( HelpSlideFragment fragment )
	{
		this.fragment = fragment;
	}

	public void onClick( View v )
	{
		((SimpleCallback) fragment.getActivity()).onDone();
	}
}
