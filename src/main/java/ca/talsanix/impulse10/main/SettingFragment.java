/*
 * Builds the settings tab: it shows the app version, adds an about menu and wires the tour, rate,
 * feedback, terms and policy controls. Each control gets a small listener class that calls back
 * into this fragment. sendFeedback composes an email through a chooser. The merchant menu item
 * asks for confirmation before SettingBusinessCallback opens the business home.
 */
package ca.talsanix.impulse10.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;

public class SettingFragment extends Fragment
{
	private TextView versionText;
	private TextView termsText, policyText;
	private ImageView tourIcon, rateIcon, feedbackIcon;

	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}

	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// inform the fragment manager that this fragment has menu options
		setHasOptionsMenu( true );

		// set content
		ViewGroup rootView = (ViewGroup) inflater.inflate( R.layout.fragment_setting, container, false );
		tourIcon = (ImageView) rootView.findViewById( R.id.setting_iv_tour );
		rateIcon = (ImageView) rootView.findViewById( R.id.setting_iv_rate );
		feedbackIcon = (ImageView) rootView.findViewById( R.id.setting_iv_feedback );

		versionText = (TextView) rootView.findViewById( R.id.setting_tv_version );
		// Joins the localized version label and AppState's version with a single space.
		versionText.setText( getString( R.string.app_version ) + " " + AppState.getVersion() );
		policyText = (TextView) rootView.findViewById( R.id.setting_tv_policy );
		termsText = (TextView) rootView.findViewById( R.id.setting_tv_terms );

		// Must run after the views above are looked up, since each listener is set on one of those
		// fields.
		setupListeners();
		
		return rootView;
	}

	private void setupListeners()
	{
		tourIcon.setOnClickListener( new SettingTourListener(this) );
		rateIcon.setOnClickListener( new SettingRateListener(this) );
		feedbackIcon.setOnClickListener( new SettingFeedbackListener(this) );
		termsText.setOnClickListener( new SettingTermsListener(this) );
		policyText.setOnClickListener( new SettingPolicyListener(this) );
	}

	final void sendFeedback()
	{
		Intent email = new Intent( Intent.ACTION_SEND );
		// The message/rfc822 type limits the chooser to apps that handle email messages.
		email.setType( "message/rfc822" );
		// EXTRA_EMAIL takes an array of recipients, here only the feedback address from the string
		// resources.
		email.putExtra(Intent.EXTRA_EMAIL, new String[] {getActivity().getString(R.string.email_feedback)});
		email.putExtra(Intent.EXTRA_SUBJECT, "Feedback from ...");
		email.putExtra(Intent.EXTRA_TEXT, "Hi Brightleaf, I really like your app because ...");
		try
		{
		    startActivity(Intent.createChooser(email, "Send mail..."));
		}
		catch ( ActivityNotFoundException ex ) {
		    Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
 
	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		inflater.inflate( R.menu.menu_about, menu );
		super.onCreateOptionsMenu( menu, inflater );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		// Starts as true so the merchant item is reported as handled. Every other item returns the
		// superclass result.
		boolean result = true;

		// The confirm dialog runs SettingBusinessCallback only after the user picks GO.
		if ( item.getItemId() == R.id.action_about_merchant )
			AppUtils.showConfirmDialog( getActivity(), getString( R.string.ask_go_business_title ), getString( R.string.ask_go_business_text ), "GO", new SettingBusinessCallback(this) );
		else
			result = super.onOptionsItemSelected( item );

		return result;
	}

	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
	}
}
