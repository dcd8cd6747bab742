/*
 * Holds the form where a business sets a deal's redemption conditions and the days it is
 * available, and turns that form into request fields or a readable summary. loadConditions fills
 * selectedDays from the deal's day list, refreshes the availability label, then posts a request
 * whose reply reaches parseConditions through ConditionsResponseHandler, which ticks boxes and
 * fills texts. The small listener classes each hold this fragment and read or write its
 * package-private views and selectedDays directly. The views exist only after onCreateView, so
 * loadConditions, collectConditions and describeConditions must not run before it. selectedDays
 * holds 0 for Monday through 6 for Sunday, and validDaysString is its comma form, set only by
 * updateAvailabilityText.
 */
package ca.talsanix.impulse10.business;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.model.Deal;
import ca.talsanix.impulse10.cluster.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets a business edit the conditions of a deal.
 * Activities that contain this fragment must implement the
 * {@link BizInteractionListenerHolder} interface.
 */
public class EditConditionsFragment extends Fragment  {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private BizInteractionListenerHolder mListener;

    /**
     * The fields below that are package-private are read and written by the listener classes, so
     * making them private breaks those classes.
     */
    CheckBox customCheck;
    EditText customText;
    EditText fromTimeText;
    EditText toTimeText;
    EditText minSpendText;
    private CheckBox cashOnlyCheck;
    private CheckBox dineInCheck;
    private CheckBox takeOutCheck;
    private CheckBox excludeTaxCheck;
    private CheckBox oneCouponCheck;
    private CheckBox cannotCombineCheck;
    private CheckBox lifetimeRedeemCheck;
    CheckBox minSpendCheck;
    CheckBox validHoursCheck;
    private CheckBox weekdaysCheck;
    private CheckBox weekendsCheck;
    private CheckBox notCashCheck;
    /**
     * Days the deal is valid on as 0-based indexes, from 0 for Monday to 6 for Sunday; it starts
     * with all seven. Order and duplicates don't matter, because every reader only calls contains.
     */
    ArrayList<Integer> selectedDays = new ArrayList<>(Arrays.asList(0,1,2,3,4,5,6));
    /**
     * Comma form of selectedDays such as "MON,FRI", sent as valid_days; it stays empty until
     * updateAvailabilityText first runs.
     */
    private String validDaysString = "";
    private TextView availabilityText;
    private ImageView availabilityButton;

    /**
     * The framework recreates fragments through this no-argument constructor, so setup data has to
     * come through arguments, not constructor parameters.
     */
    public EditConditionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_edit_conditions, container, false);

        customCheck = (CheckBox) v.findViewById(R.id.ck_post_condition_custom);
        customText = (EditText) v.findViewById(R.id.edt_post_condition_cust);
        toTimeText = (EditText) v.findViewById(R.id.edt_post_totime);
        fromTimeText = (EditText) v.findViewById(R.id.edt_post_fromtime);
        minSpendText = (EditText) v.findViewById(R.id.edt_post_condition_minspend);
        minSpendCheck = (CheckBox) v.findViewById(R.id.ckb_post_condition_1); // > min spend
        validHoursCheck = (CheckBox) v.findViewById(R.id.ckb_post_condition_2); // valid hours
        weekdaysCheck = (CheckBox) v.findViewById(R.id.ckb_post_condition_3);
        weekendsCheck = (CheckBox) v.findViewById(R.id.ckb_post_condition_4);
        cashOnlyCheck = (CheckBox) v.findViewById(R.id.ckb_post_condition_5);
        dineInCheck = (CheckBox) v.findViewById(R.id.ckb_post_condition_6);
        takeOutCheck = (CheckBox) v.findViewById(R.id.ckb_post_condition_7);
        excludeTaxCheck = (CheckBox) v.findViewById(R.id.ckb_post_condition_8);
        oneCouponCheck = (CheckBox) v.findViewById(R.id.ckb_post_condition_9);
        cannotCombineCheck = (CheckBox) v.findViewById(R.id.ckb_post_condition_10);
        lifetimeRedeemCheck = (CheckBox) v.findViewById(R.id.ckb_post_condition_11);
        notCashCheck = (CheckBox) v.findViewById(R.id.ckb_post_condition_12);

        availabilityText = ((TextView) v.findViewById(R.id.tv_post_availability));
        availabilityButton = ((ImageView) v.findViewById(R.id.btn_edit_availability));

        // quick hide
        weekdaysCheck.setVisibility(View.INVISIBLE);
        weekendsCheck.setVisibility(View.INVISIBLE);
        // INVISIBLE alone keeps the rows' space, so a height of 0 collapses them; the two boxes
        // are still ticked by parseConditions and still sent as cond3 and cond4.
        weekdaysCheck.getLayoutParams().height = 0;
        weekendsCheck.getLayoutParams().height = 0;

        // Must run after every findViewById above, because bindListeners dereferences those
        // fields.
        bindListeners();

        return v;
    }

    /**
     * Gives each view a listener that holds this fragment. Focus on customText ticks customCheck,
     * and ticking customCheck focuses customText. Each time field opens a picker both on click and
     * on focus, and the picker result comes back through startTimeListener or endTimeListener.
     */
    private void bindListeners() {
        customText.setOnFocusChangeListener(new CustomConditionFocusListener(this));
        availabilityText.setOnClickListener(new AvailabilityTextClickListener(this));
        availabilityButton.setOnClickListener(new AvailabilityButtonClickListener(this));

        customText.addTextChangedListener(new CustomTextWatcher(this));
        customCheck.setOnCheckedChangeListener(new CustomCheckListener(this));

        fromTimeText.setOnClickListener(new StartTimeClickListener(this));

        fromTimeText.setOnFocusChangeListener(new StartTimeFocusListener(this));
        fromTimeText.addTextChangedListener(new FromTimeTextWatcher(this));

        toTimeText.setOnClickListener(new EndTimeClickListener(this));
        toTimeText.setOnFocusChangeListener(new EndTimeFocusListener(this));
        toTimeText.addTextChangedListener(new ToTimeTextWatcher(this));
        validHoursCheck.setOnCheckedChangeListener(new ValidHoursCheckListener(this));

        minSpendText.addTextChangedListener(new MinSpendTextWatcher(this));
        minSpendCheck.setOnCheckedChangeListener(new MinSpendCheckListener(this));

    }

    /**
     * Builds a seven-entry ticked array from selectedDays, so entry i matches item i of
     * imp_days_array, and shows a multi-choice dialog. DaySelectionListener edits selectedDays on
     * every tick while the dialog is open; OK re-renders the label and Cancel only closes the
     * dialog.
     */
    final void showAvailabilityDialog() {

        boolean[] days = new boolean[]{
                this.selectedDays.contains(0), this.selectedDays.contains(1), this.selectedDays.contains(2), this.selectedDays.contains(3),
                this.selectedDays.contains(4), this.selectedDays.contains(5), this.selectedDays.contains(6),
        };

        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle("Select Availability")
                .setMultiChoiceItems(R.array.imp_days_array, days, new DaySelectionListener(this))
                .setPositiveButton("OK", new ApplyDaysListener(this))
                .setNegativeButton("Cancel", new DismissDialogListener(this));

        // 3. Get the AlertDialog from create()
        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Upon selecting valid days, update the UI text.
     */
    final void updateAvailabilityText() {

        String[] valDays = new String[]{"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};
        String days = "";

        // Walking indexes 0 to 6 keeps the days in Monday-first order whatever order selectedDays
        // holds, and drops duplicates; for example {4,0,4} gives "MON,FRI".
        for (int i = 0; i < 7; i ++) {
            if (this.selectedDays.contains(i)) {
                if (!(AppUtils.isEmpty(days))) {
                    days += ",";
                }
                days += valDays[i];
            }
        }

        // Stored before the display text is chosen, so collectConditions sends the raw list, not
        // the label.
        this.validDaysString = days;
        String dayDisplay = "";
        // With no day selected the label reads Everyday and validDaysString stays empty.
        if (AppUtils.isEmpty(days)) {
            dayDisplay += "Everyday";
        }
        else {
            // smart formatting
            String[] spl = days.split(",");
            // Trace: {5,6} gives "SAT,SUN", two parts containing both sat and sun, so WEEKENDS
            // ONLY; {0,1,2,3,4} gives five parts with neither, so WEEKDAYS ONLY; all seven give
            // Everyday; {0,2} falls through to "MON,WED".
            if (spl.length == 2 && days.toLowerCase().indexOf("sat") > -1 &&
                    days.toLowerCase().indexOf("sun") > -1) {
                dayDisplay += "WEEKENDS ONLY";
            }
            else if (spl.length == 5 && days.toLowerCase().indexOf("sat") == -1 &&
                    days.toLowerCase().indexOf("sun") == -1) {
                dayDisplay += "WEEKDAYS ONLY";
            }
            else if (spl.length == 7) {
                dayDisplay += "Everyday";
            }
            else {
                dayDisplay += days.toUpperCase();
            }
        }

        this.availabilityText.setText(dayDisplay);
    }


    /**
     * Does nothing for a null deal. Otherwise it rebuilds selectedDays from the deal's
     * comma-separated validDays, matching each token without regard to case and without trimming,
     * so "mon,Sat" gives {0,5}, " tue" matches nothing and unknown tokens are dropped. It then
     * refreshes the label and posts deal_id, an android flag and the key resource to
     * get_conditions_by_deal.php under web_root.
     */
    public void loadConditions(Deal deal) {

        if (deal != null) {
            String dealId = deal.id;
            String days = deal.validDays;

            // Cleared first so that days missing from the deal don't survive from the default of
            // all seven.
            this.selectedDays.clear();
            // An empty validDays splits into one empty token, which leaves selectedDays empty; the
            // label then shows Everyday.
            String[] validDays = days.split(",");
            for (int i = 0; i < validDays.length; i ++) {
                if (validDays[i].equalsIgnoreCase("mon")) {
                    this.selectedDays.add(0);
                }

                if (validDays[i].equalsIgnoreCase("tue")) {
                    this.selectedDays.add(1);
                }

                if (validDays[i].equalsIgnoreCase("wed")) {
                    this.selectedDays.add(2);
                }

                if (validDays[i].equalsIgnoreCase("thu")) {
                    this.selectedDays.add(3);
                }

                if (validDays[i].equalsIgnoreCase("fri")) {
                    this.selectedDays.add(4);
                }

                if (validDays[i].equalsIgnoreCase("sat")) {
                    this.selectedDays.add(5);
                }

                if (validDays[i].equalsIgnoreCase("sun")) {
                    this.selectedDays.add(6);
                }
            }

            updateAvailabilityText();

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("deal_id", dealId);
            params.put("android", "yes");
            params.put("key", getString(R.string.web_key));

            // The post is asynchronous: this returns at once and ConditionsResponseHandler calls
            // parseConditions later, so right after loadConditions returns the boxes may still be
            // unticked.
            client.post(getString(R.string.web_root) + "get_conditions_by_deal.php", params, new ConditionsResponseHandler(this));
        }
    }

    /**
     * Maps each element's condition_type, compared without regard to case, onto one box and copies
     * cf1 and cf2 into the matching texts. optString yields "" for missing keys, unknown types are
     * ignored, and a bad element is logged and skipped without stopping the loop. Ticking a box
     * fires its listener, so for VALID HOURS empty times are first filled with "opening" and
     * "closing" and then replaced by cf1 and cf2. Boxes are only ticked, never cleared, so ticks
     * from an earlier call remain.
     */
    String parseConditions(JSONArray conditions) {

        // we have all conditions
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < conditions.length(); i ++) {
            try {
                JSONObject cond = (JSONObject) conditions.get(i);
                String type = cond.optString("condition_type");
                String cf1 = cond.optString("cf1");
                String cf2 = cond.optString("cf2");

                if ("MINIMUM SPEND".equalsIgnoreCase(type)) {
                    minSpendCheck.setChecked(true);
                    minSpendText.setText(cf1);
                }
                else if ("VALID HOURS".equalsIgnoreCase(type)) {
                    validHoursCheck.setChecked(true);
                    fromTimeText.setText(cf1);
                    toTimeText.setText(cf2);
                }
                else if ("WEEKDAYS ONLY".equalsIgnoreCase(type)) {
                    weekdaysCheck.setChecked(true);
                }
                else if ("WEEKENDS ONLY".equalsIgnoreCase(type)) {
                    weekendsCheck.setChecked(true);
                }
                else if ("CASH ONLY".equalsIgnoreCase(type)) {
                    cashOnlyCheck.setChecked(true);
                }
                else if ("DINE IN ONLY".equalsIgnoreCase(type)) {
                    dineInCheck.setChecked(true);
                }
                else if ("TAKE OUT ONLY".equalsIgnoreCase(type)) {
                    takeOutCheck.setChecked(true);
                }
                else if ("EXCLUDE TAX".equalsIgnoreCase(type)) {
                    excludeTaxCheck.setChecked(true);
                }
                else if ("ONE COUPON PER TABLE".equalsIgnoreCase(type)) {
                    oneCouponCheck.setChecked(true);
                }
                else if ("CANNOT COMBINE".equalsIgnoreCase(type)) {
                    cannotCombineCheck.setChecked(true);
                }
                else if ("LIFE TIME ONE REDEMPTION PER USER".equalsIgnoreCase(type)) {
                    lifetimeRedeemCheck.setChecked(true);
                }
                else if ("NOT REDEEMABLE FOR CASH".equalsIgnoreCase(type)) {
                    notCashCheck.setChecked(true);
                }
                else if ("CUSTOM CONDITIONS".equalsIgnoreCase(type)) {
                    customCheck.setChecked(true);
                    customText.setText(cf1);
                }
            }
            catch (Exception e) {
                Log.e("Parsing condition error", "");
            }
        }
        return text.toString();
    }

    /**
     * cond1..cond13 are "1" or "0". Empty texts fall back to the same placeholders the check
     * listeners write, e.g. an empty min spend is sent as "$5". Text values are sent even when
     * their box is unticked.
     */
    public HashMap<String, Object> collectConditions() {

        String minSpend = minSpendText.getText().toString();
        String from = fromTimeText.getText().toString();
        String to = toTimeText.getText().toString();
        String custCond = customText.getText().toString();

        HashMap<String, Object> cond = new HashMap<String, Object>();
        cond.put("cond1", minSpendCheck.isChecked() ? "1" : "0");
        cond.put("cond2", validHoursCheck.isChecked() ? "1" : "0");
        cond.put("cond3", weekdaysCheck.isChecked() ? "1" : "0");
        cond.put("cond4", weekendsCheck.isChecked() ? "1" : "0");
        cond.put("cond5", cashOnlyCheck.isChecked() ? "1" : "0");
        cond.put("cond6", dineInCheck.isChecked() ? "1" : "0");
        cond.put("cond7", takeOutCheck.isChecked() ? "1" : "0");
        cond.put("cond8", excludeTaxCheck.isChecked() ? "1" : "0");
        cond.put("cond9", oneCouponCheck.isChecked() ? "1" : "0");
        cond.put("cond10", cannotCombineCheck.isChecked() ? "1" : "0");
        cond.put("cond11", lifetimeRedeemCheck.isChecked() ? "1" : "0");
        // cond12 carries the custom box and cond13 carries the box bound to ckb_post_condition_12,
        // so after cond11 the key numbers no longer follow the view ids.
        cond.put("cond12", customCheck.isChecked() ? "1" : "0");
        cond.put("cond13", notCashCheck.isChecked() ? "1" : "0");
        cond.put("cond1t", AppUtils.isEmpty(minSpend) ? "$5" : minSpend);
        cond.put("cond2t1", AppUtils.isEmpty(from) ? "opening" : from);
        cond.put("cond2t2", AppUtils.isEmpty(to) ? "closing" : to);
        cond.put("cond12t", AppUtils.isEmpty(custCond) ? "" : custCond);
        // Comes from the last updateAvailabilityText run, not straight from selectedDays; days
        // loaded by loadConditions are included because it calls that method.
        cond.put("valid_days", this.validDaysString);

        return cond;
    }

    /**
     * Builds a one-line summary from the ticked boxes in a fixed order. Each part ends in "; " and
     * the custom text comes last with no separator; for example, min spend "$10", cash only and
     * custom "Lunch" give "MUST spend over $10 before tax; Cash only; Lunch". Texts are used as
     * they stand, without placeholders, and nothing ticked gives "".
     */
    public String describeConditions() {

        StringBuilder text = new StringBuilder();

        if (minSpendCheck.isChecked()) {
            String spend = "MUST spend over " + minSpendText.getText().toString() +
                    " before tax; ";
            text.append(spend);
        }

        if (validHoursCheck.isChecked()) {
            String validHours = "Valid only from " + fromTimeText.getText().toString() +
                    " to " + toTimeText.getText().toString() + "; ";
            text.append(validHours);
        }

        if (weekdaysCheck.isChecked()) {
            text.append("Weekdays only; ");
        }

        if (weekendsCheck.isChecked()) {
            text.append("Weekends only; ");
        }

        if (cashOnlyCheck.isChecked()) {
            text.append("Cash only; ");
        }

        if (dineInCheck.isChecked()) {
            text.append("Dine-in only; ");
        }

        if (takeOutCheck.isChecked()) {
            text.append("Take-out only; ");
        }

        if (excludeTaxCheck.isChecked()) {
            text.append("Exclude tax; ");
        }

        if (oneCouponCheck.isChecked()) {
            text.append("One coupon per table; ");
        }

        if (cannotCombineCheck.isChecked()) {
            text.append("Cannot combine with other promotions; ");
        }

        if (lifetimeRedeemCheck.isChecked()) {
            text.append("One redemption per user; ");
        }

        if (notCashCheck.isChecked()) {
            text.append("Not redeemable for cash; ");
        }

        if (customCheck.isChecked()) {
            text.append(customText.getText().toString());
        }

        return text.toString();
    }

    /**
     * @return always true; conditions need no validation
     */
    public boolean isComplete() {
        return true;
    }

    /**
     * Fails fast when the host activity doesn't implement BizInteractionListenerHolder, rethrowing
     * a ClassCastException whose message holds the host's description.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (BizInteractionListenerHolder) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Drops the host reference so the fragment doesn't hold the detached activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Built with the fragment itself, before any view exists; the time click and focus listeners
     * pass these to TimePickerFragment, so a chosen time lands in fromTimeText or toTimeText.
     */
    TimePickerDialog.OnTimeSetListener startTimeListener = new StartTimeSetListener(this);
    TimePickerDialog.OnTimeSetListener endTimeListener = new EndTimeSetListener(this);

    @Override
    public void onResume() {
        super.onResume();
    }
}
