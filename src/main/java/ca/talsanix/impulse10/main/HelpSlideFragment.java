/*
 * Shows one slide of a help sequence, chosen by a page index and a business flag passed in the
 * arguments bundle. The image is looked up by drawable name from one of two name arrays. The go
 * and skip buttons both leave the sequence for the business home or the start screen, while the
 * next button hands control to the hosting activity. The button bar starts hidden.
 */
package ca.talsanix.impulse10.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.business.BizHomeActivity;

public class HelpSlideFragment extends Fragment
{
	private  final String[] pageImages = { "help1", "help2", "help3", "help4", "help5" };
	private  final String[] businessImages = { "busi_help1", "busi_help2", "busi_help3", "busi_help4" };

	private  int page;
	private LinearLayout buttonBar;
	private Button goButton, nextButton, skipButton;
	private boolean businessMode = false;

	/**
	 * Page and mode are stored in the arguments so they survive the fragment being recreated, and
	 * onCreate reads them back.
	 */
	public static HelpSlideFragment newInstance( int page, boolean mode )
	{
		HelpSlideFragment frag = new HelpSlideFragment();
		Bundle args = new Bundle();
		args.putInt( "page", page );
		args.putBoolean( "mode", mode );
		frag.setArguments( args );

		return frag;
	}

	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		page = getArguments().getInt( "page" );
		businessMode = getArguments().getBoolean( "mode" );

	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		ViewGroup rootView = (ViewGroup) inflater.inflate( R.layout.helppage_frag, container, false );

		// set slide content
		ImageView imageview = (ImageView) rootView.findViewById( R.id.img_help_group );
		int resId;
		// The page index must fit the chosen array: 0 to 3 in business mode and 0 to 4 otherwise.
		// getIdentifier returns 0 for a drawable name it cannot find.
		if ( businessMode )
			resId = getResources().getIdentifier( businessImages[page], "drawable", getActivity().getPackageName() );
		else
			resId = getResources().getIdentifier( pageImages[page], "drawable", getActivity().getPackageName() );

		// If setting the image throws, the slide is abandoned and the next screen opens, just as
		// in launchNextScreen.
		try
		{
			imageview.setImageResource( resId );
		}
		catch ( Exception e )
		{
			if (businessMode)
				startActivity( new Intent( getActivity(), BizHomeActivity.class ) );
			else
				startActivity( new Intent( getActivity(), StartActivity.class ) );
			getActivity().overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
			getActivity().finish();
		}
		// Every slide except the first gets an orange background in place of the layout's own.
		if ( page != 0 )
		{
			RelativeLayout layout = (RelativeLayout) rootView.findViewById( R.id.rel_help );
			layout.setBackgroundColor( Color.parseColor( "#F16F22" ) );
		}

		// set action and listener
		goButton = (Button) rootView.findViewById( R.id.help_btn_go );
		goButton.setOnClickListener( new HelpSlideGoListener(this) );
		nextButton = (Button) rootView.findViewById( R.id.btn_help_next );
		nextButton.setOnClickListener( new HelpSlideNextListener(this) );
		skipButton = (Button) rootView.findViewById( R.id.btn_help_skip );
		skipButton.setOnClickListener( new HelpSlideSkipListener(this) );
		buttonBar = (LinearLayout) rootView.findViewById( R.id.ll_help_buttons );
		buttonBar.setVisibility( LinearLayout.INVISIBLE );

		return rootView;
	}

	/**
	 * Opens the business home in business mode and the start screen otherwise. It then finishes
	 * the host activity, so Back cannot return to the help.
	 */
	final void launchNextScreen()
	{
		if ( businessMode )
			startActivity( new Intent( getActivity(), BizHomeActivity.class ) );
		else
			startActivity( new Intent( getActivity(), StartActivity.class ) );
		getActivity().overridePendingTransition( R.anim.fade_in, R.anim.fade_out );
		getActivity().finish();
	}
}
