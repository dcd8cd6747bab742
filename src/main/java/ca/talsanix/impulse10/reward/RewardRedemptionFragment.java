/*
 * Screen for redeeming earned balance as a gift card: the user picks a card brand and an amount,
 * sets a mailing address through a dialog with address autocomplete, then confirms. onCreateView
 * builds the views, the card and amount option lists and the listeners, and the small listener and
 * handler classes of this package call back into its package-private fields and methods.
 * selectedCard, selectedAmount and savedAddress hold the choice. validateRedeemSelection checks
 * all three before postGiftCardRequest sends them with the stored user id, and the reply handler
 * then adjusts the stored balance.
 */
package ca.talsanix.impulse10.reward;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.talsanix.impulse10.R;
import ca.talsanix.impulse10.business.AddressSuggestionAdapter;
import ca.talsanix.impulse10.cluster.AppState;
import ca.talsanix.impulse10.cluster.AppUtils;
import ca.talsanix.impulse10.cluster.Prefs;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class RewardRedemptionFragment extends Fragment {
    // fragment argument keys
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstArg;
    private String secondArg;

    ImageView timHortonsButton;
    ImageView subwayButton;
    ImageView starbucksButton;

    ImageView amount10Button;
    ImageView amount15Button;
    ImageView amount25Button;
    ImageView amount50Button;

    ImageView newAddressButton;
    ImageView changeButton;
    ImageView infoButton;
    ImageView mailButton;


    TextView earnedText;
    TextView nameText;
    TextView emailText;
    TextView addressText;
    LinearLayout mailDialogView;
    LinearLayout addressLayout;

    EditText nameEdit;
    EditText emailEdit;
    EditText unitEdit;
    AutoCompleteTextView addressEdit;

    AddressSuggestionAdapter addressAdapter;

    /**
     * Built lazily by showMailDialog and reused, so the form keeps its typed text between
     * openings.
     */
    AlertDialog mailDialog;

    /**
     * Stays null until a card button is tapped; validateRedeemSelection treats null as no choice.
     */
    RewardBrand selectedCard = null;
    /**
     * Whole currency units, with 0 meaning none chosen; postGiftCardRequest multiplies it by 100
     * and RedeemResponseHandler subtracts it from the balance.
     */
    int selectedAmount = 0;

    /**
     * Rebuilt on every onCreateView; selectCard and selectAmount walk these lists to change the
     * view states.
     */
    private ArrayList<RewardCardView> cardOptions = new ArrayList<RewardCardView>();
    private ArrayList<RewardAmountView> amountOptions = new ArrayList<RewardAmountView>();

    /**
     * Two decimals and at least one integer digit: 3.5 formats as 3.50 and 0.2 as 0.20.
     */
    NumberFormat moneyFormat = new DecimalFormat("#0.00");

    /**
     * The address a redemption uses, keyed name_full, email, address_full and unit. An empty map
     * means no address is set yet, which blocks redeeming.
     */
    HashMap<String, String> savedAddress = new HashMap<String, String>();

    /**
     * Sent as the search text by searchAddress; this class only starts it empty.
     */
    String addressQuery = "";

    /**
     * Region of the last tapped suggestion, sent by postUserAddress; it stays empty if no
     * suggestion was tapped.
     */
    String selectedRegion = "";



    public RewardRedemptionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them both fields stay null.
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_reward_redemption, container, false);

        amount10Button = (ImageView) view.findViewById(R.id.btn_redeem_amount_10);
        amount15Button = (ImageView) view.findViewById(R.id.btn_redeem_amount_15);
        amount25Button = (ImageView) view.findViewById(R.id.btn_redeem_amount_25);
        amount50Button = (ImageView) view.findViewById(R.id.btn_redeem_amount_50);
        // A recreated view brings new buttons: the options of the old one go.
        amountOptions.clear();
        cardOptions.clear();
        RewardAmountView amount10View = new RewardAmountView(this,amount10Button, 10);
        amountOptions.add(amount10View);
        RewardAmountView amount15View = new RewardAmountView(this, amount15Button, 15);
        amountOptions.add(amount15View);
        RewardAmountView amount25View = new RewardAmountView(this, amount25Button, 25);
        amountOptions.add(amount25View);
        RewardAmountView amount50View = new RewardAmountView(this, amount50Button, 50);
        amountOptions.add(amount50View);

        timHortonsButton = (ImageView) view.findViewById(R.id.btn_redeem_tim_card);
        starbucksButton = (ImageView) view.findViewById(R.id.btn_redeem_stb_card);
        subwayButton = (ImageView) view.findViewById(R.id.btn_redeem_sub_card);
        RewardCardView timHortonCard = new RewardCardView(this, timHortonsButton, RewardBrand.TIMHORTONS);
        cardOptions.add(timHortonCard);
        RewardCardView subwayCard = new RewardCardView(this, subwayButton, RewardBrand.SUBWAY);
        cardOptions.add(subwayCard);
        RewardCardView starbucksCard = new RewardCardView(this, starbucksButton, RewardBrand.STARBUCKS);
        cardOptions.add(starbucksCard);

        earnedText = (TextView) view.findViewById(R.id.tv_redeem_earned);
        // The balance is read from Prefs each time the view is built; RedeemResponseHandler
        // updates this same text after a redemption.
        earnedText.setText("$" + moneyFormat.format(Prefs.getBalance(getActivity())));

        nameText = (TextView) view.findViewById(R.id.tv_redeem_name);
        emailText = (TextView) view.findViewById(R.id.tv_redeem_email);
        addressText = (TextView) view.findViewById(R.id.tv_redeem_addr);

        newAddressButton = (ImageView) view.findViewById(R.id.btn_redeem_new_adr);
        infoButton = (ImageView) view.findViewById(R.id.btn_redeem_info_earn);
        mailButton = (ImageView) view.findViewById(R.id.btn_redeem_mail);
        changeButton = (ImageView) view.findViewById(R.id.btn_redeem_change);

        // The form is inflated with no parent because it is handed to the dialog later rather than
        // added to this view.
        mailDialogView = (LinearLayout) inflater.inflate(R.layout.dialog_set_mail_address, null);
        // The mail dialog is built again around this new form the next time it opens.
        mailDialog = null;
        addressLayout = (LinearLayout) view.findViewById(R.id.lnl_redeem_address);

        nameEdit = (EditText) mailDialogView.findViewById(R.id.edt_redeem_set_name);
        emailEdit = (EditText) mailDialogView.findViewById(R.id.edt_redeem_set_email);
        unitEdit = (EditText) mailDialogView.findViewById(R.id.edt_redeem_set_unit);
        addressEdit = (AutoCompleteTextView) mailDialogView.findViewById(R.id.atv_redeem_set_addr);

        TextView nameTVWithStar = (TextView) mailDialogView.findViewById(R.id.tv_redeem_set_name);
        TextView addressTVWithStar = (TextView) mailDialogView.findViewById(R.id.tv_redeem_set_addr);
        TextView emailTVWithStar = (TextView) mailDialogView.findViewById(R.id.tv_redeem_set_email);
        highlightRequiredMark(nameTVWithStar);
        highlightRequiredMark(addressTVWithStar);
        highlightRequiredMark(emailTVWithStar);

        // Must run after every button and addressEdit have been found, since setupListeners uses
        // them directly.
        setupListeners();

        // A stored address fills both the dialog form and the summary. Without one, the summary is
        // collapsed and the new-address button is shown.
        HashMap<String, String> saved = Prefs.getMailingAddress(getActivity());
        if(saved != null) {
            nameEdit.setText(saved.get("name_full"));
            emailEdit.setText(saved.get("email"));
            addressEdit.setText(saved.get("address_full"));
            unitEdit.setText(saved.get("unit"));
            // applySavedAddress also writes the same map back to Prefs and swaps the summary in
            // for the new-address button.
            applySavedAddress(saved);
        } else {
            addressLayout.setVisibility(View.INVISIBLE);
            // Zero height as well as invisible, so the collapsed block takes no space in the
            // layout.
            addressLayout.getLayoutParams().height = 0;
            newAddressButton.setVisibility(View.VISIBLE);
            // Converts 55 dp to rounded pixels: at density 2.0 this is 55*2+0.5 = 110.5, cast to
            // 110; at 1.5 it is 83.0, giving 83.
            newAddressButton.getLayoutParams().height = (int)(55 * getResources().getDisplayMetrics().density + 0.5f);
        }

        return view;
    }

    /**
     * Colors the first asterisk of the label red, covering just that one character; each label
     * passed in must contain an asterisk.
     */
    private void highlightRequiredMark(TextView view) {
        Spannable wordtoSpan = new SpannableString(view.getText());
        int pos = view.getText().toString().indexOf("*");
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), pos, pos+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(wordtoSpan);
    }

    /**
     * Each listener holds this fragment and reads or changes its fields when triggered.
     */
    private void setupListeners() {
        timHortonsButton.setOnClickListener(new TimHortonsClickListener(this));
        starbucksButton.setOnClickListener(new StarbucksClickListener(this));
        subwayButton.setOnClickListener(new SubwayClickListener(this));

        amount10Button.setOnClickListener(new Amount10ClickListener(this));
        amount15Button.setOnClickListener(new Amount15ClickListener(this));
        amount25Button.setOnClickListener(new Amount25ClickListener(this));
        amount50Button.setOnClickListener(new RewardAmountClickListener(this));

        newAddressButton.setOnClickListener(new ReloadClickListener(this));
        changeButton.setOnClickListener(new RetryClickListener(this));

        addressEdit.addTextChangedListener(new AddressTextWatcher(this));
        // The item click reads the adapter that AddressSearchHandler installs on this same field.
        addressEdit.setOnItemClickListener(new AddressSuggestionClickListener(this));

        mailButton.setOnClickListener(new ConfirmRedeemClickListener(this));

        infoButton.setOnClickListener(new RedeemInfoClickListener(this));
    }


    /**
     * Asks the address search service for matches to addressQuery, with the components parameter
     * limiting them to one locality; replies go to AddressSearchHandler. With no network, nothing
     * is sent and no message is shown.
     */
    final void searchAddress() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("address", addressQuery);
        params.put("components", "locality:Toronto");
        if (AppUtils.isNetworkAvailable(getActivity())) {
            httpClient.get(getString(R.string.deal_post_search_addr_url), params, new AddressSearchHandler(this));
        }
    }


    /**
     * The positive button starts with no listener; DialogShowListener sets the real one after
     * show, so a failed validation does not close the dialog. Only Cancel or a valid SET closes
     * it, because it is not cancelable by back press or outside taps.
     */
    final void showMailDialog() {
        if (mailDialog == null) {
            AlertDialog.Builder mailDialogBuilder = new AlertDialog.Builder(getActivity());
            mailDialogBuilder.setTitle("Set mailing address");
            mailDialogBuilder.setView(mailDialogView);
            mailDialogBuilder.setPositiveButton("SET", null);
            mailDialogBuilder.setCancelable(false);
            mailDialogBuilder.setNegativeButton("Cancel", new DismissDialogListener(this));
            mailDialog = mailDialogBuilder.create();
            mailDialog.setOnShowListener(new DialogShowListener(this));
        }
        mailDialog.show();
    }


    /**
     * Sends the given address map with selectedRegion, the web key and the stored user id;
     * PostAddressHandler handles the reply. Without network nothing is sent, though the caller has
     * already stored the address locally.
     */
    void postUserAddress(HashMap<String, String> address) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("address", address.get("address_full"));
        params.put("unit", address.get("unit"));
        params.put("name", address.get("name_full"));
        params.put("email", address.get("email"));
        params.put("region", selectedRegion);
        params.put("android", "yes");
        params.put("key", getString(R.string.web_key));
        params.put("user_id", Prefs.getUserId(getActivity()));
        if (AppUtils.isNetworkAvailable(getActivity())) {
            httpClient.post(getString(R.string.web_root) + "post_user_address.php", params, new PostAddressHandler(this));
        }
    }

    /**
     * Display name for a brand, also sent as the card parameter; null or any other brand gives an
     * empty string.
     */
    String cardName(RewardBrand brand) {
        String result = "";
        if (brand == RewardBrand.TIMHORTONS) {
            result = "Tim Hortons";
        } else if (brand == RewardBrand.STARBUCKS) {
            result = "Starbucks";
        } else if (brand == RewardBrand.SUBWAY) {
            result = "Subway";
        }
        return result;
    }

    /**
     * Builds the redemption from savedAddress, selectedCard and selectedAmount. It is reached
     * through the confirm dialog's callback after validateRedeemSelection passed, and nothing is
     * sent without network.
     */
    final void postGiftCardRequest() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("address", savedAddress.get("address_full"));
        params.put("unit", savedAddress.get("unit"));
        params.put("name", savedAddress.get("name_full"));
        params.put("email", savedAddress.get("email"));
        params.put("card", cardName(selectedCard));
        // amount in cents
        params.put("amount", Integer.toString(selectedAmount * 100));
        params.put("android", "yes");
        params.put("key", getString(R.string.web_key));
        params.put("user_id", Prefs.getUserId(getActivity()));
        if (AppUtils.isNetworkAvailable(getActivity())) {
            httpClient.post(getString(R.string.web_root) + "post_user_giftcard_request.php", params, new RedeemResponseHandler(this));
        }
    }

    /**
     * Merges a non-empty map into savedAddress and fills the summary texts; a unit of "4" is shown
     * as "Unit 4 " before the full address, and an empty unit shows the address alone. In every
     * case the map is saved to Prefs and the summary replaces the new-address button, even when
     * the map is null or empty.
     */
    void applySavedAddress(HashMap<String, String> userAddress) {
        if (userAddress != null && userAddress.size() > 0) {
            // putAll keeps keys the new map lacks and overwrites those it has.
            savedAddress.putAll(userAddress);
            nameText.setText(userAddress.get("name_full"));
            emailText.setText(userAddress.get("email"));
            String unit = AppUtils.isEmpty(userAddress.get("unit")) ? "" : "Unit " + userAddress.get("unit") + " ";
            String address = unit + userAddress.get("address_full");
            addressText.setText(address);
        }

        Prefs.setMailingAddress(getActivity(), userAddress);
        addressLayout.setVisibility(View.VISIBLE);
        addressLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        newAddressButton.setVisibility(View.INVISIBLE);
        newAddressButton.getLayoutParams().height = 0;
    }


    /**
     * Compares the whole amount with the stored float balance: with 14.50 stored, 10 passes and 15
     * fails. On failure it shows a dialog itself, so callers only skip the selection.
     */
    boolean hasEnoughBalance(int requestedAmount) {
        boolean result = true;
        if (requestedAmount > Prefs.getBalance(getActivity())) {
            AppUtils.showMessageDialog(getActivity(), "Oops, not enough balance", "Earn more by sharing deals with friends! You can redeem for this amount when you have earned enough.");
            result = false;
        }
        return result;
    }

    /**
     * Checks name, email and address in that order and flags only the first empty one, so one
     * error shows at a time; the unit is optional.
     */
    final boolean validateAddressForm() {
        boolean result = false;
        if (AppUtils.isEmpty(nameEdit.getText().toString())) {
            nameEdit.setError("Please input your full name");
        } else if (AppUtils.isEmpty(emailEdit.getText().toString())) {
            emailEdit.setError("Please input email");
        } else if (AppUtils.isEmpty(addressEdit.getText().toString())) {
            addressEdit.setError("Please input valid address");
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Reports the first missing part, in the order card, amount, address, as a short message; true
     * means postGiftCardRequest has everything it reads.
     */
    final boolean validateRedeemSelection() {
        boolean result = false;
        if (selectedCard == null) {
            AppUtils.showMessage(getActivity(), "Please select your card first.");
        } else if (selectedAmount == 0) {
            AppUtils.showMessage(getActivity(), "Please select card value.");
        } else if (savedAddress.size() == 0) {
            AppUtils.showMessage(getActivity(), "Please set your mailing address.");
        } else {
            result = true;
        }

        return result;
    }

    // selects the chosen card, change state of corresponding card views accordingly
    void selectCard(RewardBrand chosenBrand) {
        // Only views whose state differs from the choice are touched, so the chosen brand ends
        // selected and all others unselected.
        for (RewardCardView cardView : cardOptions) {
            if (cardView.getBrand() != chosenBrand && cardView.isSelected()) {
                cardView.setSelected(false);
            } else if (cardView.getBrand() == chosenBrand && !cardView.isSelected()) {
                cardView.setSelected(true);
            }
        }
        selectedCard = chosenBrand;
    }// selectCard

    //  selects the chosen amount, change state of corresponding amount views accordingly
    void selectAmount(int chosenAmount) {
        // An amount with no matching view still becomes selectedAmount and leaves every view
        // unselected.
        for (RewardAmountView amountView : amountOptions) {
            if (amountView.getAmount() != chosenAmount && amountView.isSelected()) {
                amountView.setSelected(false);
            } else if (amountView.getAmount() == chosenAmount && !amountView.isSelected()) {
                amountView.setSelected(true);
            }
        }
        selectedAmount = chosenAmount;
    } //selectAmount



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_redeem, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item shows the same dialog as RedeemInfoClickListener and is reported as
        // handled; any other item goes to the superclass.
        boolean result = true;
        int id = item.getItemId();
        if (id == R.id.action_info_redeem) {
            AppUtils.showMessageDialog(getActivity(),getString(R.string.redeem_info_title), getString(R.string.redeem_info_text, moneyFormat.format(AppState.clickValue / 100.0f)));
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
