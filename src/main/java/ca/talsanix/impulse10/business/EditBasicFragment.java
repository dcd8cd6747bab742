/*
 * Drives the basic fields of a post form: category, start and end dates, and address with unit,
 * plus a live estimate of active users and cost. Tapping an address suggestion and picking both
 * dates fill the fragment's shared fields. requestEstimate turns those fields into a 5 km search
 * box and posts it, and CostEstimateHandler writes the reply back into the views and the cost
 * fields. A Handler created in onResume reruns the estimate every refreshDelay milliseconds until
 * a reply arrives or the fragment pauses. validateForm and buildFormParams check the form and
 * collect its values.
 */
package ca.talsanix.impulse10.business;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.cluster.AppUtils;

import java.util.Date;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link FragmentInteractionListener} interface.
 */
public class EditBasicFragment extends Fragment  {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;
    AutoCompleteTextView addressField;

    private EditText unitField;
    EditText startDateField, endDateField;


    TextView costText;
    TextView activeUserText;
    TextView infoText;
    private ImageView categoryInfoButton, addressInfoButton;
    ImageView mapImage;
    private ImageView costInfoButton, durationInfoButton;


    /**
     * Replaced by AddressSearchHandler on each reply. AddressItemClickListener reads the tapped
     * row from whichever adapter is current.
     */
    AddressSuggestionAdapter addressAdapter;
    final private int searchLimit = 5;
    /**
     * Query text that requestAddressSuggestions sends as the address parameter.
     */
    String address = "";



    /**
     * Created in onResume. PeriodicRefresher and stopRefresh both use it, so neither may run
     * before the first resume.
     */
    Handler handler;

    /**
     * Incremented before every estimate request and sent as that request's transaction number.
     */
    private int transactionCount = 0;
    /**
     * 1 when the estimated cost is zero, else 0. The start value matches cost 0.0 before any
     * reply.
     */
    int isFree = 1;
    double cost = 0.0;
    /**
     * Coordinates and region of the tapped suggestion, kept as strings. An empty latitude blocks
     * requestEstimate, and all three stay null until a tap.
     */
    String latitude, longitude, region;
    /**
     * Set by the date set listeners; each is null until its date is picked.
     */
    Date startDate, endDate;
    Spinner categorySpinner;
    private TextView categoryLabel;

    private FragmentInteractionListener listener;


    int refreshDelay = 5000;
    /**
     * A single instance, so removeCallbacks in stopRefresh can cancel the run that this task
     * posted.
     */
    Runnable refreshTask = new PeriodicRefresher(this);

    DatePickerDialog.OnDateSetListener startDateListener = new StartDateSetListener(this);

    DatePickerDialog.OnDateSetListener endDateListener = new EndDateSetListener(this);



    public EditBasicFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_edit_basic, container, false);

        mapImage = (ImageView)v.findViewById(R.id.iv_biz_show_location);

        // Info button section
        categoryInfoButton = (ImageView)v.findViewById(R.id.btn_info_category);
        durationInfoButton = (ImageView)v.findViewById(R.id.btn_info_duration);
        addressInfoButton = (ImageView)v.findViewById(R.id.btn_info_address);
        costInfoButton = (ImageView) v.findViewById(R.id.btn_info_cost);

        /***************************************************************************************************************
         *                                          Edit fields
         ***************************************************************************************************************/

        addressField = (AutoCompleteTextView)v.findViewById(R.id.atv_biz_address);

        startDateField = (EditText)v.findViewById(R.id.edt_post_fromdate);
        endDateField = (EditText)v.findViewById(R.id.edt_post_todate);
        unitField = (EditText)v.findViewById(R.id.edt_post_unit);


        categoryLabel = (TextView)v.findViewById(R.id.tv_post_category);
        TextView durationLabel = (TextView)v.findViewById(R.id.tv_post_duration);
        TextView addressLabel = (TextView)v.findViewById(R.id.tv_post_address);

        // Each label's text must contain an asterisk for markRequiredLabel to work on it.
        markRequiredLabel(categoryLabel);
        markRequiredLabel(durationLabel);
        markRequiredLabel(addressLabel);

        activeUserText = (TextView)v.findViewById(R.id.tv_post_active_user);
        costText = (TextView)v.findViewById(R.id.tv_post_est_cost);
        infoText = (TextView)v.findViewById(R.id.tv_post_est_info);



        //Category spinner
        categorySpinner = (Spinner)v.findViewById(R.id.spn_post_category);

        // Position 0 of this array counts as no category; requestEstimate and validateForm both
        // reject it.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.imp_category_array, android.R.layout.simple_spinner_item);

        categorySpinner.setAdapter(adapter);

        categorySpinner.setFocusable(true);
        categorySpinner.setFocusableInTouchMode(true);


        setUpListeners();


        return v;
    }

    private void setUpListeners() {
        addressField.addTextChangedListener(new AddressTextWatcher(this));

        // A tap on a suggestion stores the coordinates and region that estimates and form params
        // need.
        addressField.setOnItemClickListener(new AddressItemClickListener(this));
        mapImage.setOnClickListener(new MapInfoClickListener(this));

        categoryInfoButton.setOnClickListener(new CategoryInfoClickListener(this));
        durationInfoButton.setOnClickListener(new DurationInfoClickListener(this));
        costInfoButton.setOnClickListener(new EstimationInfoClickListener(this));
        addressInfoButton.setOnClickListener(new LocationInfoClickListener(this));

        startDateField.setOnClickListener(new StartDateClickListener(this));
        startDateField.setOnFocusChangeListener(new StartDateFocusListener(this));


        endDateField.setOnClickListener(new EndDateClickListener(this));
        endDateField.setOnFocusChangeListener(new EndDateFocusListener(this));

    }

    /**
     * Builds the request inputs: a 5 km box around the chosen point and the run length in whole
     * days. It returns silently until a category, address text, latitude and both dates are
     * present.
     */
    public void requestEstimate() {

        int category = categorySpinner.getSelectedItemPosition();
        String curAddr = addressField.getText().toString();


        if (category == 0 || AppUtils.isEmpty(curAddr) || AppUtils.isEmpty(latitude) || startDate == null || endDate == null) return;

        // This local number shadows the string field; fetchCostEstimate still sends the field
        // strings.
        double latitude = Double.parseDouble(this.latitude);

        long d_millis = (endDate.getTime() - startDate.getTime());

        double earth_radius = 6371.0;
        double RADIAN = Math.PI/180.0;
        double DEGREE = 180.0/Math.PI;

        // search radius in km
        double distance = 5.0;

        // Box half-height: 5 / 6371 rad is about 0.000785 rad, or about 0.045 degrees of latitude.
        double d_radian = distance/earth_radius;
        double d_lat = DEGREE*d_radian;
        // The half-width grows as meridians converge, to about d_lat / cos(lat), e.g. about 0.09
        // degrees at latitude 60.
        double d_lng = 2*DEGREE*Math.asin(Math.sqrt( Math.pow((Math.sin(d_radian/2)), 2) / Math.pow((Math.cos(RADIAN*latitude)),2) ));

        // Rounds to whole days with a floor of 1. Same-day dates round to 0 and become 1, and an
        // end date before the start also gives 1.
        int duration = Math.max((int) Math.round(d_millis / (1000.0 * 60 * 60 * 24 )), 1);


        transactionCount++;





        fetchCostEstimate(d_lat, d_lng, category, transactionCount, duration);



    }




    /**
     * Posts the coordinate strings, box size, category, transaction number and days;
     * CostEstimateHandler handles the reply. Nothing is sent without a network, and the refresher
     * tries again on its next run.
     */
    public void fetchCostEstimate(double d_lat, double d_lng, int category, int transactionCount, int days) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("d_lat", Double.toString(d_lat));
        params.put("d_long", Double.toString(d_lng));
        params.put("category", Integer.toString(category));
        params.put("transaction", Integer.toString(transactionCount));
        params.put("days", Integer.toString(days));
        params.put("android", "yes");


        Log.e("Cost EST params", params.toString());

        // added after logging so the key is not written to the log
        params.put("key", getString(R.string.web_key));


        if (AppUtils.isNetworkAvailable(getActivity())) {
            client.post(getString(R.string.web_root) + "get_active_user_count_and_price.php", params, new CostEstimateHandler(this, days));
        }

    }






    /**
     * Maps a user count string to a display band. Text that does not parse leaves the count at 0,
     * giving "< 200". Upper bounds are inclusive: 500 gives "200 - 500", 501 gives "500 - 1000",
     * and anything above 100000 gives "> 100000".
     */
    String userCountRange(String userCount) {
        int count = 0;

        try {
            count = Integer.parseInt(userCount);
        } catch (Exception e) {}

        if (count < 200) return "< 200";

        if (count <= 500) return "200 - 500";

        if (count <= 1000) return "500 - 1000";

        if (count <= 1500) return "1000 - 1500";

        if (count <= 2000) return "1500 - 2000";

        if (count <= 2500) return "2000 - 2500";

        if (count <= 3000) return "2500 - 3000";

        if (count <= 3500) return "3000 - 3500";

        if (count <= 4000) return "3500 - 4000";

        if (count <= 4500) return "4000 - 4500";

        if (count <= 5000) return "4500 - 5000";

        if (count <= 6000) return "5000 - 6000";

        if (count <= 7000) return "6000 - 7000";

        if (count <= 8000) return "7000 - 8000";

        if (count <= 9000) return "8000 - 9000";

        if (count <= 10000) return "9000 - 10000";

        if (count <= 12000) return "10000 - 12000";

        if (count <= 14000) return "12000 - 14000";

        if (count <= 16000) return "14000 - 16000";

        if (count <= 18000) return "16000 - 18000";

        if (count <= 20000) return "18000 - 20000";

        if (count <= 25000) return "20000 - 25000";

        if (count <= 30000) return "25000 - 30000";

        if (count <= 35000) return "30000 - 35000";

        if (count <= 40000) return "35000 - 40000";

        if (count <= 45000) return "40000 - 45000";

        if (count <= 50000) return "45000 - 50000";

        if (count <= 60000) return "50000 - 60000";

        if (count <= 70000) return "60000 - 70000";

        if (count <= 80000) return "70000 - 80000";

        if (count <= 90000) return "80000 - 90000";

        if (count <= 100000) return "90000 - 100000";

        return "> 100000";

    }


    /**
     * Runs one estimate at once; the task then keeps rescheduling itself on handler.
     */
    void startRefresh() {
        refreshTask.run();
    }

    /**
     * Cancels the pending refresher run. It needs handler, so it can only run after onResume.
     */
    void stopRefresh() {
        handler.removeCallbacks(refreshTask);
    }
    @Override
    public void onResume() {
        super.onResume();
        categorySpinner.requestFocus();
        // A fresh Handler must exist before the loop starts, since the refresher posts to this
        // field.
        handler = new Handler();
        startRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the loop so no estimate runs while the fragment is paused.
        stopRefresh();
    }



    /**
     * Collects the form as strings keyed by parameter name. startDate and endDate must be set, and
     * both are sent as Unix seconds, e.g. 1500 ms becomes "1".
     */
    public HashMap<String, Object> buildFormParams() {
        HashMap<String, Object> params = new HashMap<>();

        params.put("category", Integer.toString(categorySpinner.getSelectedItemPosition()));
        params.put("from_date", Long.toString(startDate.getTime()/1000));
        params.put("to_date", Long.toString(endDate.getTime()/1000));
        params.put("address", addressField.getText().toString());
        params.put("unit", unitField.getText().toString());
        
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("region", region);

        params.put("is_free", Integer.toString(isFree));
        params.put("cost", Double.toString(cost));


        return params;
    }

    /**
     * Checks category, start date text, end date text and address text in that order. It sets an
     * error only on the first field that fails and returns true only when all four pass.
     */
    public boolean validateForm() {


        
        if (categorySpinner.getSelectedItemPosition() == 0) {
            categoryLabel.setError("Please select a category");
        } else if (AppUtils.isEmpty(startDateField.getText().toString())) {
            startDateField.setError("Please select a date");
        } else if (AppUtils.isEmpty(endDateField.getText().toString())) {
            endDateField.setError("Please select a date");
        } else if (AppUtils.isEmpty(addressField.getText().toString())) {
            addressField.setError("Please fill in a valid address");
        } else {
            return true;
        }
        
        return false;
    }


    /**
     * Both dates must be set, or before throws. This method only sets the error;
     * EndDateClickListener clears it on its next click.
     */
    final void checkDateOrder() {
        if (endDate.before(startDate)) {
            endDateField.setError("invalid 'to date'");
        }
    }



    /**
     * Colors the first asterisk red, and the span covers just that character, e.g. "Address *"
     * colors index 8.
     */
    private void markRequiredLabel(TextView tv) {
        SpannableString requiredText = new SpannableString(tv.getText());
        String originString = tv.getText().toString();
        int start = originString.indexOf("*");
        requiredText.setSpan(new ForegroundColorSpan(Color.RED), start, start+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(requiredText);
    }









    /**
     * Sends address to the search URL from resources, with the components parameter limiting
     * results to one locality. AddressSearchHandler fills the dropdown from the reply, and nothing
     * is sent without a network.
     */
    final void requestAddressSuggestions() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("address", address);
        params.put("components", "locality:Toronto");


        if (AppUtils.isNetworkAvailable(getActivity())) {
            client.get(getString(R.string.deal_post_search_addr_url), params, new AddressSearchHandler(this));
        }

    }



    /**
     * The hosting activity must implement FragmentInteractionListener; otherwise a
     * ClassCastException naming the activity is thrown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }





    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
