/*
 * Drives the booking screen for a multi-city flight. It reads the search request and session data
 * from the launching intent, loads segment and fare details from the server, collects passenger
 * and contact data, and submits the booking. Passenger entries live in the static arrayList; each
 * one is edited in FlightMultiCityPaxFormScreen and comes back through onActivityResult, which
 * refreshes the fare totals. The chosen payment method is kept in paymentMethod and drawn by
 * setPaymentToggle, while isValidateForBooking compares the total against wallet and credit
 * balances to decide whether wallet payment is possible. Wallet bookings go straight to the
 * ticketing screen; other methods open the Payment screen, allow up to MAXIMUM_TRANSACTION_TRY
 * attempts and cancel the booking on the server after the last failed one. A background thread
 * counts down to sessionExprTime, and an expired session blocks booking.
 */
package com.dordevo.bontonb2b.Activities.Flight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.dordevo.bontonb2b.Activities.BaseActivity;
import com.dordevo.bontonb2b.Activities.Payment;
import com.dordevo.bontonb2b.AdapterAndItems.Flight.FlightBookMultiCityModel;
import com.dordevo.bontonb2b.AdapterAndItems.Flight.FlightBookMultiCitySubModel;
import com.dordevo.bontonb2b.AdapterAndItems.Flight.FlightMultiCityBookAdapter;
import com.dordevo.bontonb2b.AdapterAndItems.Flight.FlightMultiCityPaxAdapter;
import com.dordevo.bontonb2b.AdapterAndItems.Flight.FlightMultiCityPaxItem;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.Class.AppUtils;
import com.dordevo.bontonb2b.Class.CToast;
import com.dordevo.bontonb2b.Class.Helper;
import com.dordevo.bontonb2b.Class.ProgressDialog;
import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightMultiCityBookActivity extends BaseActivity {

    /**
     * Request code for the pax form screen; onActivityResult matches it to copy the returned
     * fields into arrayList at the returned position.
     */
    public static int REQUEST_ADD_PAX = 101;
    /**
     * Request code for the Payment screen; its result chooses between the ticketing screen and the
     * payment failure dialogs.
     */
    public static final int REQUEST_PAYMENT_CODE = 200;

    @BindView(R.id.view_flight_pax_main)
    View mainView;

    @BindView(R.id.txt_flight_list_origin)
    TextView txtOrigin;

    @BindView(R.id.txt_flight_list_destination)
    TextView txtDestination;

    @BindView(R.id.txt_flight_list_subtitle)
    TextView txtSubTitle;

    @BindView(R.id.progressbar_horizontal)
    ProgressBar progressBar;

    @BindView(R.id.txt_flight_pax_actionbar_amount)
    TextView txtTopAmount;

    @BindView(R.id.recyclerview_flight_book_details)
    RecyclerView recyclerViewOne;

    @BindView(R.id.recyclerview_flight_return_book_details)
    RecyclerView recyclerViewReturn;

    @BindView(R.id.recyclerview_flight_pax_list)
    RecyclerView recyclerViewList;

    @BindView(R.id.view_flight_pax_return)
    View viewReturn;

    /**
     * Built over arrayListMulticity; getFlightDetails refills that same list in place rather than
     * replacing it, then calls notifyDataSetChanged so the legs appear.
     */
    private FlightMultiCityBookAdapter mAdapterFlightBook;
    /**
     * Shows the static arrayList of passengers; a click on a row opens the pax form for that
     * position.
     */
    private FlightMultiCityPaxAdapter mAdapter;

    @BindView(R.id.img_flight_list_trip_type)
    ImageView imgTripIndicator;
    @BindView(R.id.txt_flight_pax_session_text)
    TextView txtSessionMsg;

    @BindView(R.id.txt_flight_pax_basefare)
    TextView txtBaseFare;

    @BindView(R.id.txt_flight_pax_totaltax)
    TextView txtTotalTax;

    @BindView(R.id.txt_flight_pax_meal_baggage_fare)
    TextView txtMealBaggageFare;

    @BindView(R.id.txt_flight_pax_total_airfare)
    TextView txtTotalAirFare;

    @BindView(R.id.txt_flight_pax_grandtotal)
    TextView txtGrandTotal;

    @BindView(R.id.view_flight_pax_additional)
    View viewAdditionalMarkup;

    @BindView(R.id.view_flight_pax_meal_baggage_fare)
    View viewMealBaggageFare;

    @BindView(R.id.txt_flight_pax_additional_markup)
    TextView txtAdditionalMarkup;

    @BindView(R.id.view_flight_pax_discount)
    View viewDiscount;

    @BindView(R.id.txt_flight_pax_discount)
    TextView txtDiscount;

    @BindView(R.id.txt_flight_pax_wallet_balance)
    TextView txtWalletBalance;

    @BindView(R.id.txt_flight_pax_credit_limit)
    TextView txtCreditLimit;

    @BindView(R.id.view_flight_pax_credit_limit)
    View viewCreditLimit;

    @BindView(R.id.txt_flight_pax_bottom_condition)
    TextView txtBottomCondition;

    @BindView(R.id.btn_flight_pax_refresh_wallet_info)
    View btnRefreshWalletInfo;

    @BindView(R.id.btn_flight_pax_request_booking)
    CardView btnRequestBooking;

    @BindView(R.id.input_flight_pax_mobile_code)
    TextInputLayout inputMobileCode;

    @BindView(R.id.input_flight_pax_mobile)
    TextInputLayout inputMobile;

    @BindView(R.id.input_flight_pax_email)
    TextInputLayout inputEmail;

    /**
     * This list is static, so it outlives the activity and is shared by every instance. Entries
     * filled in an earlier launch are still present when the screen opens again for the same pax
     * count.
     */
    public static ArrayList<FlightMultiCityPaxItem> arrayList = new ArrayList<>();

    @BindView(R.id.view_flight_pax_payment_upi)
    View btnUpi;

    @BindView(R.id.img_flight_pax_payment_upi)
    ImageView imgUpi;

    @BindView(R.id.txt_flight_pax_payment_upi)
    TextView txtUpi;

    @BindView(R.id.view_flight_pax_payment_wallet)
    View btnWallet;

    @BindView(R.id.cb_international_card)
    CheckBox cbInternationalCard;


    @BindView(R.id.img_flight_pax_payment_wallet)
    ImageView imgWallet;

    @BindView(R.id.txt_flight_pax_payment_wallet)
    TextView txtWallet;

    @BindView(R.id.view_debitCard)
    View btnDebitCard;

    @BindView(R.id.img_flight_pax_payment_online_debitcard)
    ImageView imgDebitCard;

    @BindView(R.id.txt_flight_pax_payment_online_debitcard)
    TextView txtDebitCard;

    @BindView(R.id.view_creditCard)
    View btnCreditCard;

    @BindView(R.id.img_flight_pax_payment_online_creditcard)
    ImageView imgCreditCard;

    @BindView(R.id.txt_flight_pax_payment_online_creditcard)
    TextView txtCreditCard;

    @BindView(R.id.view_netBanking)
    View btnNetBanking;

    @BindView(R.id.img_flight_pax_payment_online_netbanking)
    ImageView imgNetBanking;

    @BindView(R.id.txt_flight_pax_payment_online_netbanking)
    TextView txtNetBanking;
    @BindView(R.id.view_dropDownNetBanking)
    View viewDropDownNetBanking;
    @BindView(R.id.spinner)
    Spinner spinner;


    /**
     * leadPaxId is the customer id returned by the form of the first passenger. It stays empty
     * until that form returns, and while it is empty the booking sends customerId "0" for every
     * passenger and isNewPassanger true.
     */
    String uid = "", leadPaxId = "";
    /**
     * Holds one of "Wallet", "UPI", "DebitCard", "CreditCard", "InternationalDebitCard",
     * "InternationalCreditCard" or "NetBanking". The click handlers set it, setPaymentToggle draws
     * it, and requestBooking sends it as paymentType. It starts as Wallet until
     * isValidateForBooking finds the balance too low.
     */
    String paymentMethod = "Wallet";
    /**
     * Copies of the intent extras; getFlightDetails and requestBooking read the extras again from
     * the intent rather than these fields.
     */
    String nodeNo = "", traceId = "", supplier = "", reqNo = "";
    /**
     * Pax counts read from the request JSON in setActionBarInfo; their sum fixes how many entries
     * arrayList must hold before booking.
     */
    int adult, child, infant;
    String dot;
    /**
     * originCode and destinationCode come from the request segments in setActionBarInfo; ssrDetail
     * and bookingTarceId come from the flight details response, and bookingTarceId, not traceId,
     * is the id sent with the booking.
     */
    String cabin, origin, originCode, destination, destinationCode, departureDate, returnDate,
            ssrDetail, bookingTarceId;

    boolean isReturn = false;
    /**
     * Taken from the server settings and passed to the pax form so it knows whether infants may
     * pick SSR extras.
     */
    boolean isSSRAvailableInfant = false;
    /**
     * isBookingEnable starts from the server's isEnableBooking flag, but isValidateForBooking
     * overwrites it after every fare or balance change. isPassportRequired decides whether the pax
     * form asks for passport data and whether onActivityResult copies it.
     */
    private boolean isBookingEnable = false, isPassportRequired;

    /**
     * Filled by a successful booking response. The one-way id and onlineTransactionNo go to the
     * Payment screen, both ids go to the ticket-fail call in cancelBooking, and paymentNote
     * carries the last payment failure reason into that call.
     */
    String onewayBoookingId = "", returnBookingId = "", onlineTransactionNo = "", paymentNote = "";

    /**
     * Countdown thread created by startSession; requestBooking and onDestroy interrupt it.
     */
    private Thread sessionThread;
    /**
     * Agent-entered extra markup and discount, added to and subtracted from the grand total in
     * updateFareInfo; both start at zero, which shows the "+ ADD" link instead of an amount.
     */
    double additionalMarkup = 0, discount = 0;
    /**
     * maximumDiscount is set to the agentMarkup of the fare, so a discount can never exceed the
     * agent's own markup. onlineAgentPurchasePrice is the amount the server returns for online
     * payment and the one sent to the Payment screen.
     */
    double maximumDiscount = 0, onlineAgentPurchasePrice = 0;
    /**
     * Absolute expiry time in epoch milliseconds, compared with System.currentTimeMillis. When the
     * extra is missing it stays 0, so the session counts as already expired.
     */
    long sessionExprTime = 0;

    /**
     * Counts how often the Payment screen was opened for the current booking. When it equals
     * MAXIMUM_TRANSACTION_TRY a further failure cancels the booking instead of allowing another
     * attempt; with the limit of 3, failures after the first and second attempts show the retry
     * dialog and the third cancels.
     */
    int onlineTransactionTry = 0;
    int MAXIMUM_TRANSACTION_TRY = 3;
    /**
     * Set true once the server has created the booking. From then on requestBooking only reopens
     * payment, isValidateForBooking no longer switches the method back to Wallet, and going back
     * cancels the booking unless the method is Wallet.
     */
    boolean isBookingProcessDone = false;
    /**
     * Raw JSON of the search request passed as the "data" extra; setActionBarInfo parses it for
     * the route, pax counts and cabin.
     */
    private String reqJsonIntentData;
    /**
     * Bank chosen in the net banking spinner; setPaymentToggle clears it whenever a method other
     * than net banking is drawn.
     */
    String bankName = "";
    /**
     * Fare parts from the flight details response. The displayed air fare is their sum, while the
     * balance check in isValidateForBooking uses only baseFare, vendorTax, bontonMarkup and
     * bontonTax plus meal and baggage charges.
     */
    private double baseFare, vendorTax, bontonMarkup, bontonTax, agentMarkup, agentTax;

    boolean isMultiStop = false;
    /**
     * Legs of the journey parsed from the flight details response; each model holds its own list
     * of segment sub-models for the adapter.
     */
    ArrayList<FlightBookMultiCityModel> arrayListMulticity = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_multicity_book);
        onActivityStart();
        changeNumberFormate(Helper.FLIGHT_N_FORMAT);
        // Binding must follow setContentView, and every bound view used below depends on it.
        ButterKnife.bind(this);
        txtBottomCondition.setMovementMethod(LinkMovementMethod.getInstance());

        dot = "  " + getResources().getString(R.string.dot) + "  ";
        reqJsonIntentData = getIntent().getStringExtra("data");

        nodeNo = getIntent().getStringExtra(AppUtils.FlightMultiCity.NODE_NO);
        traceId = getIntent().getStringExtra(AppUtils.FlightMultiCity.TRACEID);
        supplier = getIntent().getStringExtra(AppUtils.FlightMultiCity.SUPPLIER);
        reqNo = getIntent().getStringExtra(AppUtils.FlightMultiCity.REQNO);

        isMultiStop = getIntent().getBooleanExtra(AppUtils.FlightMultiCity.ISMULTISTOP, false);
        uid = getIntent().getStringExtra(AppUtils.FlightMultiCity.UID);
        sessionExprTime = getIntent().getLongExtra(AppUtils.FlightMultiCity.SESSION_TIME, 0);

        recyclerViewOne.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewOne.setNestedScrollingEnabled(false);
        recyclerViewReturn.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewReturn.setNestedScrollingEnabled(false);
        mAdapterFlightBook = new FlightMultiCityBookAdapter(this, arrayListMulticity);
        recyclerViewOne.setAdapter(mAdapterFlightBook);

        // Refreshes balances in the background without a dialog; its callback redraws the wallet
        // section and rechecks whether wallet payment is possible once it returns.
        getWalletInfo(false);

        // Draws the balances already held before that refresh returns, and shows the card and net
        // banking options only when online payment is enabled.
        setWalletInformation();
        // Draws the default Wallet selection before any fare is known.
        setPaymentToggle();
        setActionBarInfo();
        // Starts the asynchronous detail request; fares stay zero and the main view hidden until
        // it returns.
        getFlightDetails();
        // This runs after setActionBarInfo because adult, child and infant come from the intent
        // JSON read there; getFlightDetails is asynchronous and sets none of them. The list is
        // rebuilt with placeholders only when its size differs from the pax count; entries of
        // the same count are kept.
        if (arrayList.size() != (adult + child + infant)) {
            arrayList.clear();
            // Adults get type 0 and a default age of "30"; children and infants below both get
            // type 2 and no age. Each starts with setAllMealBaggage and no name, so requestBooking
            // refuses until every form is filled.
            for (int i = 0; i < adult; i++) {
                FlightMultiCityPaxItem item = new FlightMultiCityPaxItem();
                item.setType(0);
                item.setAge("30");
                item.setPaxType("Adult");
                item.setAllMealBaggage();
                arrayList.add(item);
            }
            for (int i = 0; i < child; i++) {
                FlightMultiCityPaxItem item = new FlightMultiCityPaxItem();
                item.setType(2);
                item.setPaxType("Children");
                item.setAllMealBaggage();
                arrayList.add(item);
            }

            for (int i = 0; i < infant; i++) {
                FlightMultiCityPaxItem item = new FlightMultiCityPaxItem();
                item.setType(2);
                item.setPaxType("Infant");
                item.setAllMealBaggage();
                arrayList.add(item);
            }
        }
        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewList.setNestedScrollingEnabled(false);
        mAdapter = new FlightMultiCityPaxAdapter(this, arrayList);
        recyclerViewList.setAdapter(mAdapter);
        // Each row opens the pax form for its position, passing the passport requirement, pax
        // type, SSR details, route codes and the infant SSR flag; the result comes back to
        // onActivityResult under REQUEST_ADD_PAX.
        mAdapter.SetOnItemClickListner(new FlightMultiCityPaxAdapter.SetOnItemClick() {
            @Override
            public void onItemClick(int position) {

                Intent intent = new Intent(FlightMultiCityBookActivity.this, FlightMultiCityPaxFormScreen.class);
                intent.putExtra(FlightMultiCityPaxFormScreen.POSITION, position);
                intent.putExtra(FlightMultiCityPaxFormScreen.PP_REQUIRED, isPassportRequired);
                intent.putExtra(FlightMultiCityPaxFormScreen.TYPE, arrayList.get(position).getType());
                intent.putExtra(FlightMultiCityPaxFormScreen.PAXTYPE, arrayList.get(position).getPaxType());
                intent.putExtra(FlightMultiCityPaxFormScreen.SSRDETAIL, ssrDetail);
                intent.putExtra(FlightMultiCityPaxFormScreen.ORIGIN, originCode);
                intent.putExtra(FlightMultiCityPaxFormScreen.DESTINATION, destinationCode);
                intent.putExtra(FlightMultiCityPaxFormScreen.IS_SSR_AVAILABLE_INF, isSSRAvailableInfant);
                startActivityForResult(intent, REQUEST_ADD_PAX);
            }

            @Override
            public void onItemRemoved() {

            }

        });


        // The markup amount label itself acts as the button that opens the markup dialog.
        txtAdditionalMarkup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMarkup();
            }
        });

        txtDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // maximumDiscount equals the agent markup, so with zero markup no discount can be
                // entered and only a toast is shown.
                if (maximumDiscount > 0) {
                    addDiscount();
                } else {
                    new CToast(FlightMultiCityBookActivity.this).makeToast("Can't apply, because your markup is zero.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Reloads balances with a visible dialog, which can re-enable wallet payment after a
        // top-up.
        btnRefreshWalletInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWalletInfo(true);
            }
        });

        // Hidden until a card option is chosen with a gateway other than payumoney.
        cbInternationalCard.setVisibility(View.GONE);
        // Toggling the box switches between the domestic and international form of the card method
        // named by Card_Name, and stores the choice in Card_Check so later card clicks pick the
        // same form. When Card_Name is absent or a domestic value, the method stays as it is. The
        // views are not redrawn here, because setPaymentToggle highlights both forms of a card
        // alike.
        cbInternationalCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {

                    sharedPreferences.edit().putBoolean(SharePref.Card_Check, true).commit();
                    if (sharedPreferences.getString(SharePref.Card_Name, "").equals("debit_international")) {
                        paymentMethod = "InternationalDebitCard";
                    }
                    else if (sharedPreferences.getString(SharePref.Card_Name, "").equals("credit_international")) {
                        paymentMethod = "InternationalCreditCard";
                    }
                }
                else
                {
                    sharedPreferences.edit().putBoolean(SharePref.Card_Check, false).commit();
                    if (sharedPreferences.getString(SharePref.Card_Name, "").equals("debit_international")) {
                        paymentMethod = "DebitCard";
                    }
                    else if (sharedPreferences.getString(SharePref.Card_Name, "").equals("credit_international")) {
                        paymentMethod = "CreditCard";
                    }
                }
            }
        });
        // Redraws only when the method actually changes.
        btnWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!paymentMethod.equals("Wallet")) {
                    paymentMethod = "Wallet";
                    setPaymentToggle();
                }
            }
        });

        btnUpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!paymentMethod.equals("UPI")) {
                    paymentMethod = "UPI";
                    setPaymentToggle();
                }
            }
        });

        btnDebitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With the payumoney gateway only a domestic debit card is offered, so the
                // checkbox is hidden and Card_Name set to debit_normal. Other gateways show the
                // checkbox and, when the method changes, pick the international form if Card_Check
                // was left ticked from an earlier choice.
                if (sharedPreferences.getString(SharePref.PaymentGateWay, "").equals("payumoney")) {
                    cbInternationalCard.setVisibility(View.GONE);
                    sharedPreferences.edit().putString(SharePref.Card_Name, "debit_normal").commit();
                    if (!paymentMethod.equals("DebitCard")) {
                        paymentMethod = "DebitCard";
                        setPaymentToggle();
                    }
                }
                else
                {
                    cbInternationalCard.setVisibility(View.VISIBLE);
                    cbInternationalCard.setText("I have international debit card");
                    sharedPreferences.edit().putString(SharePref.Card_Name, "debit_international").commit();
                    if (!paymentMethod.equals("DebitCard")) {

                        if (sharedPreferences.getBoolean(SharePref.Card_Check, false)) {
                            paymentMethod = "InternationalDebitCard";
                        }
                        else
                            {
                            paymentMethod = "DebitCard";
                        }
                        setPaymentToggle();
                    }
                }
            }
        });

        btnCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rules as the debit card handler, with the credit card values and labels.
                if (sharedPreferences.getString(SharePref.PaymentGateWay, "").equals("payumoney")) {
                    cbInternationalCard.setVisibility(View.GONE);
                    sharedPreferences.edit().putString(SharePref.Card_Name, "credit_normal").commit();
                    if (!paymentMethod.equals("CreditCard")) {
                        paymentMethod = "CreditCard";
                        setPaymentToggle();
                    }
                }
                else
                {
                    cbInternationalCard.setVisibility(View.VISIBLE);
                    cbInternationalCard.setText("I have international credit card");
                    sharedPreferences.edit().putString(SharePref.Card_Name, "credit_international").commit();
                    if (!paymentMethod.equals("CreditCard")) {

                        if (sharedPreferences.getBoolean(SharePref.Card_Check, false)) {
                            paymentMethod = "InternationalCreditCard";
                        }
                        else {
                            paymentMethod = "CreditCard";
                        }
                        setPaymentToggle();

                    }
                }
            }
        });

        // bankName is restored from the last saved choice after setPaymentToggle runs, so a bank
        // picked on an earlier visit is used even if the spinner is not touched again.
        btnNetBanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!paymentMethod.equals("NetBanking")) {
                    paymentMethod = "NetBanking";
                    setPaymentToggle();
                }
                bankName = sharedPreferences.getString(SharePref.Selected_BankName, "");
                showNetBankList();
            }
        });

        // Contact fields are prefilled from the values saved by the lead passenger's form, with
        // "+" and spaces removed from the mobile number; when nothing is saved they start empty.
        if (!sharedPreferences.getString(SharePref.Pax_Mobile_No_Multicity, "").equals("")) {
            inputMobile.getEditText().setText(sharedPreferences.getString(SharePref.Pax_Mobile_No_Multicity, "").replace("+", "").replace(" ", ""));
        } else {
            inputMobile.getEditText().setText("");
        }

        if (!sharedPreferences.getString(SharePref.Pax_Email_Multicity, "").equals("")) {
            inputEmail.getEditText().setText(sharedPreferences.getString(SharePref.Pax_Email_Multicity, ""));
        } else {
            inputEmail.getEditText().setText("");
        }

    }

    /**
     * Reuses the bank list once loaded, because arrBankList only becomes non-empty after a load
     * that also set the spinner adapter; otherwise fetches it, or shows the offline message when
     * there is no connection.
     */
    public void showNetBankList() {
        if (arrBankList.size() > 0) {
            showBankList();
        } else {
            if (Helper.isInternetAvailable(this)) {
                showBankDetailsList();
            } else {
                showNoConnection();
            }
        }
    }

    /**
     * Bank names from the server, with the "Select Bank" placeholder inserted at index 0 after a
     * load; the same list backs the spinner adapter.
     */
    ArrayList<String> arrBankList = new ArrayList<String>();

    /**
     * Asks the multiple-data endpoint for the bank list and, on success, builds the spinner
     * adapter before revealing the dropdown.
     */
    public void showBankDetailsList() {

        String request = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put(API.Helper.HEADER, getAuthObject());
            obj.put("agentId", AGENT_ID);
            obj.put("dataType", API.Data.BANK_LIST);
            request = obj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        requestApi(request, API.UserUtility.GET_MULTIPLE_DATA, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {

                progressDialog.hide();

                try {
                    JSONObject jsonrsp = new JSONObject(response);
                    if (jsonrsp.getInt(API.Helper.STATUS) == API.SUCCESS) {

                        // The list is cleared before filling, so a second load does not duplicate
                        // names.
                        JSONArray arrayBank = jsonrsp.getJSONArray("bankList");
                        arrBankList.clear();
                        for (int i = 0; i < arrayBank.length(); i++) {
                            arrBankList.add(arrayBank.get(i).toString());
                        }
                        // The placeholder and adapter are added only when the server returned at
                        // least one bank; an empty list sets no adapter and only shows a toast.
                        if (arrBankList.size() > 0) {
                            arrBankList.add(0, "Select Bank");
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(FlightMultiCityBookActivity.this, R.layout.spinner_value, arrBankList);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(adapter);
                            spinner.setSelection(0);
                            showBankList();
                        } else {
                            new CToast(FlightMultiCityBookActivity.this).makeToast("Multi bank list available", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        new CToast(FlightMultiCityBookActivity.this).makeToast("Failed to load bank details, try again",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hide();
                new CToast(FlightMultiCityBookActivity.this).makeToast("Failed to load bank list, try again", Toast.LENGTH_SHORT).show();
            }

        }, null);
    }

    /**
     * Only reveals the dropdown and attaches the selection listener; the adapter must already have
     * been set by showBankDetailsList. Each selection, including the placeholder, is written to
     * Selected_BankName, which the net banking click reads back.
     */
    public void showBankList() {
        viewDropDownNetBanking.setVisibility(View.VISIBLE);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bankName = parent.getItemAtPosition(position).toString();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(SharePref.Selected_BankName, bankName);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Parses the request JSON for the title bar and pax counts. Inside the loop originCode is
     * always read from the first segment and destinationCode from the current one, so afterwards
     * the bar shows the first origin and the last destination: for segments A to B and B to C it
     * shows A and C. Any parsing failure, including a missing key, shows a toast and finishes the
     * activity.
     */
    public void setActionBarInfo() {

        try {
            JSONObject request = new JSONObject(reqJsonIntentData);

            String segments = request.getString("segments");
            JSONArray segmentArray = new JSONArray(segments);
            for (int i = 0; i < segmentArray.length(); i++) {
                JSONObject obj = segmentArray.getJSONObject(i);
                JSONObject object=segmentArray.getJSONObject(0);
                originCode = object.getString("originCode");
                destinationCode = obj.getString("destinationCode");
                txtOrigin.setText(originCode);
                txtDestination.setText(destinationCode);
            }

            // Read after the segment loop, so an error in the segments leaves all three counts at
            // 0 when finish is called.
            adult = request.getInt("adult");
            child = request.getInt("child");
            infant = request.getInt("infant");
            cabin = request.getString("cabin");
            String dot = getResources().getString(R.string.dot);
            txtSubTitle.setText(adult + child + infant + " Pax  " + dot + "  " + cabin);

        } catch (JSONException e) {
            e.printStackTrace();
            new CToast(this).makeToast("Something went wrong Try again", Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            new CToast(this).makeToast("Something went wrong Try again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Reloads balances through the base class start-up request. The dialog exists only when
     * showDialogWhenLoading is true, hence the null checks in both callbacks. Success redraws the
     * wallet section and reruns isValidateForBooking against the new balances; failure only shows
     * a toast and keeps the old values.
     */
    public void getWalletInfo(boolean showDialogWhenLoading) {

        final ProgressDialog progressDialog;
        if (showDialogWhenLoading) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Updating...");
            progressDialog.show();
        } else {
            progressDialog = null;
        }

        requestStartUp(new RequestApiInterface() {
            @Override
            public void onResponse(String response) {

                if (progressDialog != null) {
                    progressDialog.hide();
                }
                setWalletInformation();
                isValidateForBooking();
            }

            @Override
            public void onError(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.hide();
                }
                new CToast(FlightMultiCityBookActivity.this).makeToast("Failed to refresh, Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * For a master user the shown credit limit is reduced by any negative balance: with
     * CREDIT_LIMIT 10000 and AGENT_BALANCE -2500 it shows 7500, while a zero or positive balance
     * leaves the limit unchanged. Other users see only their own balance and no credit row.
     */
    public void setWalletInformation() {

        if (sharedPreferences.getBoolean(SharePref.enableOnlinePayment, false)) {
            btnDebitCard.setVisibility(View.VISIBLE);
            btnCreditCard.setVisibility(View.VISIBLE);
            btnNetBanking.setVisibility(View.VISIBLE);
        } else {
            btnDebitCard.setVisibility(View.GONE);
            btnCreditCard.setVisibility(View.GONE);
            btnNetBanking.setVisibility(View.GONE);

        }

        if (IS_MASTER_USER) {
            txtWalletBalance.setText(CURRENCY + " " + formatter.format(AGENT_BALANCE));
            double creditLimit = CREDIT_LIMIT;
            if (AGENT_BALANCE < 0) {
                creditLimit = CREDIT_LIMIT + AGENT_BALANCE;
            }
            txtCreditLimit.setText(CURRENCY + " " + formatter.format(creditLimit));
            viewCreditLimit.setVisibility(View.VISIBLE);
        } else {
            txtWalletBalance.setText(CURRENCY + " " + formatter.format(USER_BALANCE));
            viewCreditLimit.setVisibility(View.GONE);
        }
    }




    /**
     * Loads the chosen itinerary and fare using the intent extras, hiding the main view behind a
     * progress bar until the response arrives. A success fills arrayListMulticity, the fare fields
     * and the settings, then slides the view in; a non-success status or a network error shows the
     * message and finishes the activity.
     */
    public void getFlightDetails() {

        String request = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put(API.Helper.HEADER, getAuthObject());
            obj.put("agentId", AGENT_ID);
            obj.put("nodeNo", getIntent().getStringExtra(AppUtils.FlightMultiCity.NODE_NO));
            obj.put("oneWayTraceId", getIntent().getStringExtra(AppUtils.FlightMultiCity.TRACEID));
            obj.put("supplier", getIntent().getStringExtra(AppUtils.FlightMultiCity.SUPPLIER));
            obj.put("ReqNo", getIntent().getStringExtra(AppUtils.FlightMultiCity.REQNO));
            obj.put("isMultiStop", getIntent().getBooleanExtra(AppUtils.FlightMultiCity.ISMULTISTOP, false));
            obj.put("UID", getIntent().getStringExtra(AppUtils.FlightMultiCity.UID));
            request = obj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelOnOuterTouch(true);
        progressDialog.show();
        mainView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        requestApi(request, API.MultiCity.MULTICITY_FLIGHT_DETAILS, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {

                progressDialog.hide();
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonrsp = new JSONObject(response);
                    if (jsonrsp.getInt(API.Helper.STATUS) == API.SUCCESS) {
                        // This trace id from the response, not the one from the intent, is later
                        // sent with the booking.
                        bookingTarceId = jsonrsp.getString("traceId");

                        JSONObject flightDetail = jsonrsp.getJSONObject("flightDetail");

                        JSONObject settings = jsonrsp.getJSONObject("settings");

                        // ssrDetail stays null when the flight offers no SSR, and the pax form
                        // receives that value.
                        if (flightDetail.getBoolean("isSSRAvailable")) {
                            ssrDetail = flightDetail.getString("ssrDetail");                    // SSR Details
                        }

                        JSONObject flightNode = flightDetail.getJSONObject("FlightNode");
                        // This server flag is soon overwritten by isValidateForBooking, which
                        // updateFareInfo calls further down.
                        isBookingEnable = flightDetail.getBoolean("isEnableBooking");
                        isPassportRequired = flightDetail.getBoolean("isAskForPassportDetail");

                        // Clearing first keeps a repeated response from adding the legs twice.
                        arrayListMulticity.clear();
                        // Each outer entry is one leg; its own multiStopSegment array lists the
                        // individual flights within that leg.
                        JSONArray flightDetails = flightNode.getJSONArray("multiStopSegment");
                        for (int i = 0; i < flightDetails.length(); i++) {
                            JSONObject oneWay = flightDetails.getJSONObject(i);
                            FlightBookMultiCityModel model = new FlightBookMultiCityModel();
                            model.setCarrier(oneWay.getString("carrier"));
                            model.setCarrierCode(oneWay.getString("carrierCode"));
                            model.setCarrierLogo(oneWay.getString("carrierLogo"));
                            model.setFlightNumber(oneWay.getString("flightNumber"));
                            model.setNumberOfStop(oneWay.getInt("numberOfStop"));
                            model.setTravelTime(oneWay.getString("travelTime"));

                            model.setOrigin(oneWay.getString("origin"));
                            model.setOriginName(oneWay.getString("originName"));
                            model.setDepartureTime(oneWay.getString("departureTime"));

                            model.setDestination(oneWay.getString("destination"));
                            model.setDestinationName(oneWay.getString("destinationName"));
                            model.setArrivalTime(oneWay.getString("arrivalTime"));
                            // Baggage info and return origin come from the detail and node
                            // objects, so every leg gets the same values.
                            model.setBaggageInfo(flightDetail.getString("baggageInfo"));
                            model.setReturnOrigin(flightNode.getString("returnOrigin"));





                            ArrayList<FlightBookMultiCitySubModel> segmentList = new ArrayList<FlightBookMultiCitySubModel>();

                            JSONArray source = oneWay.getJSONArray("multiStopSegment");
                            for (int j = 0; j < source.length(); j++) {
                                JSONObject sub = source.getJSONObject(j);
                                FlightBookMultiCitySubModel sub_model = new FlightBookMultiCitySubModel();
                                sub_model.setViewType(sub.getInt("type"));

                                // Only entries of type 1 become segment rows; other types are
                                // skipped. The leg's baggage and cabin are overwritten by each
                                // type-1 entry, so the last one in the array wins.
                                if (sub_model.getViewType() == 1) {
                                    model.setBaggage(sub.getString("Baggage"));
                                    model.setCabin(sub.getString("Cabin"));
                                    sub_model.setLayover(sub.getString("layover"));
                                    sub_model.setCarrier(sub.getString("carrier"));
                                    sub_model.setCarrierLogo(sub.getString("carrierLogo"));
                                    sub_model.setCarrierCode(sub.getString("carrierCode"));
                                    sub_model.setFlightNumber(sub.getString("flightNumber"));
                                    sub_model.setOrigin(sub.getString("origin"));
                                    sub_model.setOriginName(sub.getString("originName"));
                                    sub_model.setDepartureTime(sub.getString("departureTime"));
                                    sub_model.setDestination(sub.getString("destination"));
                                    sub_model.setDestinationName(sub.getString("destinationName"));
                                    sub_model.setArrivalTime(sub.getString("arriavelTime"));
                                    sub_model.setTravelTime(sub.getString("travelTime"));      // Flight Duration
                                    sub_model.setRefundable(sub.getBoolean("isRefundable"));   // Refundable or not
                                    sub_model.setAvailableSeats(sub.getInt("availableSeats")); // Seats Remaining
                                    // Each segment copies the stop count of its whole leg, not a
                                    // count of its own.
                                    sub_model.setNumberOfStop(oneWay.getInt("numberOfStop"));
                                    segmentList.add(sub_model);
                                }
                            }
                            model.setSegment(segmentList);
                            arrayListMulticity.add(model);
                        }


                        mAdapterFlightBook.notifyDataSetChanged();



                        if (isReturn) {
                            viewReturn.setVisibility(View.VISIBLE);
                        } else {
                            viewReturn.setVisibility(View.GONE);
                        }

                        baseFare = flightDetail.getDouble("basePrice");
                        vendorTax = flightDetail.getDouble("vendorTax");
                        bontonMarkup = flightDetail.getDouble("bontonMarkup");
                        bontonTax = flightDetail.getDouble("bontontTax");
                        agentMarkup = flightDetail.getDouble("agentMarkup");
                        agentTax = flightDetail.getDouble("agentTax");
                        txtBaseFare.setText(CURRENCY + " " + formatter.format(baseFare));
                        // Total tax groups everything above the base fare. Example: base 5000,
                        // vendorTax 800, bontonMarkup 100, bontonTax 18, agentMarkup 200 and
                        // agentTax 36 give a tax of 1154 and an air fare of 6154.
                        txtTotalTax.setText(CURRENCY + " " + formatter.format(vendorTax + bontonMarkup + bontonTax + agentMarkup + agentTax));
                        txtTotalAirFare.setText(CURRENCY + " " + formatter.format(baseFare + vendorTax + bontonMarkup + bontonTax + agentMarkup + agentTax));

                        maximumDiscount = agentMarkup;

                        // These settings decide whether the markup and discount rows appear at
                        // all.
                        if (settings.getBoolean("enableAdditionalMarkup")) {
                            viewAdditionalMarkup.setVisibility(View.VISIBLE);
                        } else {
                            viewAdditionalMarkup.setVisibility(View.GONE);
                        }

                        if (settings.getBoolean("enableDiscount")) {
                            viewDiscount.setVisibility(View.VISIBLE);
                        } else {
                            viewDiscount.setVisibility(View.GONE);
                        }

                        isSSRAvailableInfant = settings.getBoolean("isSSRAvailableInfant");


                        // Recomputes all totals with any meal and baggage charges already held in
                        // arrayList, and reruns the balance check.
                        updateFareInfo();

                        final Animation myAnimation = AnimationUtils.loadAnimation(FlightMultiCityBookActivity.this, R.anim.transation_right_to_left);
                        mainView.setVisibility(View.VISIBLE);
                        mainView.startAnimation(myAnimation);


                    } else {
                        // The message comes from the ERROR key, or from MESSAGE when reading ERROR
                        // fails.
                        String error;
                        try {
                            error = jsonrsp.getString(API.Helper.ERROR);
                        } catch (Exception e) {
                            error = jsonrsp.getString(API.Helper.MESSAGE);
                        }
                        new CToast(FlightMultiCityBookActivity.this).makeToast(error, Toast.LENGTH_SHORT).type(CToast.ERROR).show();
                        finish();
                    }

                    // Reached for both status branches once the response parses; a JSON error
                    // skips it, so no countdown runs.
                    startSession();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                progressDialog.hide();
                new CToast(FlightMultiCityBookActivity.this).makeToast
                        (getResources().getString(R.string.somethingWrong), Toast.LENGTH_SHORT).type(CToast.ERROR).show();
                finish();
            }
        }, getClass().getSimpleName());
    }

    /**
     * Shows a dialog for the additional markup, prefilled with the current value when it is above
     * zero. Save parses the trimmed text and treats empty text as 0, so clearing the field removes
     * the markup; typing clears any shown error. No upper limit is applied to the markup.
     */
    public void addMarkup() {
        View view = View.inflate(this, R.layout.dialog_flight_add_markup, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(view);
        final AlertDialog alertDialog = alertBuilder.create();

        final TextInputLayout inputAmount = view.findViewById(R.id.input_flight_markup_amount);

        TextView btnOk = view.findViewById(R.id.btn_ok);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        btnOk.setText("Save");
        btnCancel.setVisibility(View.VISIBLE);

        if (additionalMarkup > 0) {
            inputAmount.getEditText().setText(numberFormatter.format(additionalMarkup));
        }

        inputAmount.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                inputAmount.setErrorEnabled(false);
                inputAmount.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double amount = 0;
                if (!inputAmount.getEditText().getText().toString().trim().isEmpty()) {
                    amount = Double.parseDouble(inputAmount.getEditText().getText().toString().trim());
                }

                additionalMarkup = amount;
                updateFareInfo();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }

    /**
     * Shows the discount dialog with a note of the allowed maximum. Save treats empty text as 0,
     * rejects any amount above maximumDiscount by showing an error and keeping the dialog open,
     * and otherwise stores the amount and redraws the totals.
     */
    public void addDiscount() {
        View view = View.inflate(this, R.layout.dialog_flight_add_discount, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setView(view);
        final AlertDialog alertDialog = alertBuilder.create();

        final TextInputLayout inputAmount = view.findViewById(R.id.input_flight_discount_amount);
        TextView txtNote = view.findViewById(R.id.txt_flight_discount_note);
        txtNote.setText("You can apply maximum " + CURRENCY + " " + formatter.format(maximumDiscount) + " discounts.");

        TextView btnOk = view.findViewById(R.id.btn_ok);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        btnOk.setText("Save");
        btnCancel.setVisibility(View.VISIBLE);

        if (discount > 0) {
            inputAmount.getEditText().setText("" + discount);
        }

        inputAmount.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                inputAmount.setErrorEnabled(false);
                inputAmount.setError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double amount = 0;
                if (!inputAmount.getEditText().getText().toString().trim().isEmpty()) {
                    amount = Double.parseDouble(inputAmount.getEditText().getText().toString().trim());
                }

                // Example: with an agent markup of 200, entering 250 shows the error, while 200 is
                // accepted.
                if (amount > maximumDiscount) {
                    inputAmount.setError("You crossed maximum discount limit");
                    inputAmount.setErrorEnabled(true);
                    return;
                }

                discount = amount;
                updateFareInfo();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }

    /**
     * Redraws the markup and discount labels, the meal and baggage row and all totals from the
     * current fields, then reruns the balance check. A zero markup or discount shows the "+ ADD"
     * link in link colour instead of an amount.
     */
    public void updateFareInfo() {

        if (additionalMarkup > 0) {
            txtAdditionalMarkup.setText(CURRENCY + " " + formatter.format(additionalMarkup));
            txtAdditionalMarkup.setTextColor(getResources().getColor(R.color.blackText2));
        } else {
            txtAdditionalMarkup.setText("+ ADD");
            txtAdditionalMarkup.setTextColor(getResources().getColor(R.color.linkColor));
        }

        if (discount > 0) {
            txtDiscount.setText(CURRENCY + " " + formatter.format(discount));
            txtDiscount.setTextColor(getResources().getColor(R.color.blackText2));
        } else {
            txtDiscount.setText("+ ADD");
            txtDiscount.setTextColor(getResources().getColor(R.color.linkColor));
        }


        // The row is hidden when no extra is chosen, though its text is still set.
        double mealBaggageFare = getMealBaggageFare();
        if (mealBaggageFare > 0) {
            viewMealBaggageFare.setVisibility(View.VISIBLE);
            txtMealBaggageFare.setText(CURRENCY + " " + formatter.format(mealBaggageFare));
        } else {
            viewMealBaggageFare.setVisibility(View.GONE);
            txtMealBaggageFare.setText(CURRENCY + " " + formatter.format(mealBaggageFare));
        }

        // Air fare includes meal and baggage; the grand total and top bar also add the markup and
        // subtract the discount. Example: fare parts summing to 6154, meal 250, markup 100 and
        // discount 50 give an air fare of 6404 and a grand total of 6454.
        txtTotalAirFare.setText(CURRENCY + " " + formatter.format(baseFare + vendorTax + bontonMarkup + bontonTax + agentMarkup + agentTax + mealBaggageFare));
        txtGrandTotal.setText(CURRENCY + " " + formatter.format(baseFare + vendorTax + bontonMarkup + bontonTax + agentMarkup + agentTax + additionalMarkup + mealBaggageFare - discount));

        txtTopAmount.setText(CURRENCY + " " + formatter.format(baseFare + vendorTax + bontonMarkup + bontonTax + agentMarkup + agentTax + additionalMarkup + mealBaggageFare - discount));


        isValidateForBooking();
    }

    /**
     * Decides whether the agent can pay from balance. The amount checked is baseFare, vendorTax,
     * bontonMarkup, bontonTax and the meal and baggage charges, without agent markup, agent tax,
     * additional markup or discount. A master user needs AGENT_BALANCE plus CREDIT_LIMIT to cover
     * it; other users need their own USER_BALANCE to cover it as well. Example: a total of 6168
     * against balance 1000 and limit 5000, which make 6000, refuses wallet payment.
     */
    public void isValidateForBooking() {
        double totalAmount = baseFare + vendorTax + bontonMarkup + bontonTax + getMealBaggageFare();

        if (IS_MASTER_USER) {

            if ((AGENT_BALANCE + CREDIT_LIMIT) < totalAmount) {
                isBookingEnable = false;
            } else {
                isBookingEnable = true;
            }
        } else {

            if (USER_BALANCE < totalAmount) {
                isBookingEnable = false;
            } else if ((AGENT_BALANCE + CREDIT_LIMIT) < totalAmount) {
                isBookingEnable = false;
            } else {
                isBookingEnable = true;
            }
        }

        // When the balance is short, Wallet is disabled. With online payment enabled the method
        // moves from Wallet to debit card and booking stays allowed; otherwise the booking button
        // is greyed and requestBooking refuses.
        if (!isBookingEnable) {
            btnWallet.setEnabled(false);

            if (sharedPreferences.getBoolean(SharePref.enableOnlinePayment, false)) {
                if (paymentMethod.equals("Wallet")) {
                    paymentMethod = "DebitCard";
                    setPaymentToggle();
                    cbInternationalCard.setVisibility(View.VISIBLE);
                    cbInternationalCard.setText("I have international debit card");
                }
                // Set true again so requestBooking accepts the online method even though the
                // balance is short.
                isBookingEnable = true;
            } else {
                btnRequestBooking.setCardBackgroundColor(getResources().getColor(R.color.blackText4));
            }
        } else if (!isBookingProcessDone) {
            // Once a booking exists its method stays, and Wallet stays disabled.
            btnWallet.setEnabled(true);
            // With enough balance, Wallet is selected again whenever online payment is enabled;
            // without online payment the button only regains its active colour.
            if (sharedPreferences.getBoolean(SharePref.enableOnlinePayment, false)) {
                if (!paymentMethod.equals("Wallet")) {
                    paymentMethod = "Wallet";
                    setPaymentToggle();
                }
            } else {
                btnRequestBooking.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }

        }
    }

    /**
     * Called from the layout by the booking button. The checks run in order and stop at the first
     * failure: session expiry, balance flag, pax count, names, contact fields, email format, bank
     * choice and connectivity. When a booking already exists, only payment is retried; otherwise a
     * confirmation dialog builds and sends the booking request.
     */
    public void requestBooking(View view) {

        // Checked first, so an expired session always shows the expiry popup even when other
        // inputs are missing.
        if (isSessionExpr()) {
            showSessionExprPopup();
            return;
        }

        if (!isBookingEnable) {
            new CToast(this).makeToast(
                    "Insufficient wallet balance",
                    Toast.LENGTH_SHORT).type(CToast.ERROR).showIcon(true).show();
            return;
        }

        // Only a shortfall is rejected.
        if (arrayList.size() < (adult + child + infant)) {
            new CToast(this).makeToast("Add pax information", Toast.LENGTH_SHORT).show();
            return;
        }

        // allPaxNamed stays true only when every passenger has a first name. A single null first
        // name blocks the booking.
        boolean allPaxNamed = true;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getfName() == null) {
                allPaxNamed = false;
            }
        }

        if (!allPaxNamed) {
            new CToast(this).makeToast("Add pax information", Toast.LENGTH_SHORT).show();
            return;
        }

        // Mobile code and number are only checked for emptiness; the email must also pass the
        // format check below.
        if (getInputValue(inputMobileCode).isEmpty()) {
            inputMobileCode.setErrorEnabled(true);
            inputMobileCode.setError("Enter mobile country code number");
            return;
        }

        if (getInputValue(inputMobile).isEmpty()) {
            inputMobile.setErrorEnabled(true);
            inputMobile.setError("Enter mobile number");
            return;
        }

        if (getInputValue(inputEmail).isEmpty()) {
            inputEmail.setErrorEnabled(true);
            inputEmail.setError("Enter email address");
            return;
        }

        if (!Helper.isValidEmail(getInputValue(inputEmail))) {
            inputEmail.setErrorEnabled(true);
            inputEmail.setError("Enter valid email address");
            return;
        }

        // Choosing the spinner placeholder stores "Select Bank" as bankName, and that value is
        // rejected here, as is no bank at all (the bank list did not load).
        if (paymentMethod.equals("NetBanking") && (bankName.equals("Select Bank") || bankName.isEmpty())) {
            new CToast(this).makeToast("Select Bank", Toast.LENGTH_SHORT).type(CToast.DEFAULT).show();
            return;
        }

        // Connectivity is checked only after all local checks pass.
        if (!Helper.isInternetAvailable(this)) {
            showNoConnection();
            return;
        }

        // The booking is already on the server, so no new request is sent; the attempt counter
        // rises and the same transaction opens again in the Payment screen.
        if (isBookingProcessDone) {

            onlineTransactionTry++;
            redirectToOnlinePayment();

        } else {

            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("Confirmation")
                    .setMessage("Are you sure you want to book this flight?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Stopping the countdown keeps the expiry popup from appearing while
                            // the booking runs; isSessionExpr still checks the clock if the button
                            // is pressed again later.
                            if (sessionThread != null) {
                                if (sessionThread.isAlive()) {
                                    sessionThread.interrupt();
                                }
                                txtSessionMsg.setVisibility(View.GONE);
                            }

                            String request = "";
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put(API.Helper.HEADER, getAuthObject());
                                obj.put("agentId", AGENT_ID);
                                // An empty string is sent when no notification token is saved.
                                obj.put("notificationToken", sharedPreferences.getString(SharePref.FCMToken, ""));

                                JSONArray paxArray = new JSONArray();
                                for (int i = 0; i < arrayList.size(); i++) {

                                    FlightMultiCityPaxItem item = arrayList.get(i);
                                    JSONObject paxObject = new JSONObject();
                                    paxObject.put("title", item.getTitle());
                                    // Every passenger carries the lead passenger's customer id, or
                                    // "0" when none was returned, and the same contact fields.
                                    paxObject.put("customerId", isNullOrEmpty(leadPaxId) ? "0" : leadPaxId);
                                    paxObject.put("firstName", item.getfName());
                                    paxObject.put("lastName", item.getlName());
                                    paxObject.put("phone", getInputValue(inputMobile));
                                    paxObject.put("phoneCode", getInputValue(inputMobileCode));
                                    paxObject.put("email", getInputValue(inputEmail));
                                    paxObject.put("age", "0");
                                    paxObject.put("addressLine1", "");
                                    paxObject.put("addressLine2", "");
                                    paxObject.put("cityId", "");
                                    paxObject.put("postalCode", "");
                                    paxObject.put("type", item.getPaxType());
                                    paxObject.put("birthDate", item.getDob());

                                    paxObject.put("passportNumber", item.getPpNumber());
                                    paxObject.put("passportExpiryDate", item.getPpExprDate());
                                    paxObject.put("passportIssuingDate", "");
                                    paxObject.put("passportIssuingCountry", item.getPpIssuingCountry());
                                    paxObject.put("nationality", item.getPpIssuingNationality());
                                    Helper.LOG("nationality-param-country", item.getPpIssuingCountry());
                                    Helper.LOG("nationality-param", item.getPpIssuingNationality());

                                    // Each saved SSR entry is a pipe-separated string: field 1
                                    // becomes SSRList, field 2 the type and field 3 the journey
                                    // type, so every entry needs at least four fields.
                                    JSONArray array = new JSONArray(item.getSsrDetail());
                                    JSONArray finalArray = new JSONArray();
                                    for (int j = 0; j < array.length(); j++) {
                                        JSONObject object = new JSONObject();
                                        object.put("title", "");
                                        object.put("type", array.getString(j).split("\\|")[2]);
                                        object.put("journey_type", array.getString(j).split("\\|")[3]);
                                        object.put("fromAirportCode", "");
                                        object.put("toAirportCode", "");
                                        object.put("SSRList", array.getString(j).split("\\|")[1]);
                                        finalArray.put(object);
                                    }
                                    paxObject.put("SSRDetailList", finalArray);
                                    Helper.LOG("vvvSSRDatails-param", finalArray.toString());

                                    paxArray.put(paxObject);
                                }

                                JSONObject addressObject = new JSONObject();
                                addressObject.put("addressName", "");
                                addressObject.put("street", "");
                                addressObject.put("city", "");
                                addressObject.put("state", "");
                                addressObject.put("postalCode", "");
                                addressObject.put("country", "");
                                obj.put("address", addressObject);

                                obj.put("passenger", paxArray);
                                // True while no customer id has come back for the lead passenger.
                                obj.put("isNewPassanger", isNullOrEmpty(leadPaxId));
                                obj.put("paymentType", paymentMethod);
                                obj.put("discount", discount);
                                obj.put("additionalMarkup", additionalMarkup);
                                obj.put("uid", uid);
                                obj.put("traceId", bookingTarceId);
                                obj.put("netBankingBank", bankName);
                                obj.put("ReqNo", getIntent().getStringExtra(AppUtils.FlightMultiCity.REQNO));
                                request = obj.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            final ProgressDialog progressDialog = new ProgressDialog(FlightMultiCityBookActivity.this);
                            progressDialog.setMessage("Booking your seat(s), please wait...");
                            progressDialog.show();

                            // The saved pax data in preferences is dropped as soon as the booking
                            // is sent, before any response arrives.
                            sharedPreferences.edit().remove(SharePref.FlightPax_Multicity).commit();

                            requestApi(request, API.MultiCity.MULTICITY_BOOK_FLIGHT, new RequestApiInterface() {
                                @Override
                                public void onResponse(String response) {

                                    progressDialog.hide();

                                    try {
                                        JSONObject jsonrsp = new JSONObject(response);
                                        if (jsonrsp.getInt(API.Helper.STATUS) == API.SUCCESS) {

                                            // The return booking id is optional; when it is absent
                                            // returnBookingId stays empty, which cancelBooking
                                            // later sends as "0".
                                            onewayBoookingId = jsonrsp.getString("flightBookingOneway");
                                            returnBookingId = "";
                                            try {
                                                returnBookingId = jsonrsp.getString("flightBookingReturn");
                                            } catch (Exception e) {

                                            }

                                            // From here the booking exists, so later presses of
                                            // the booking button only retry payment.
                                            isBookingProcessDone = true;
                                            // For online methods the server supplies the amount
                                            // and transaction number for the gateway, and Wallet
                                            // is disabled so the method cannot be switched to it
                                            // for this booking.
                                            if (!paymentMethod.equals("Wallet")) {

                                                onlineAgentPurchasePrice = jsonrsp.getDouble("agentPurchasePrice");
                                                onlineTransactionNo = jsonrsp.getString("transactionNo");

                                                btnWallet.setEnabled(false);
                                                setPaymentToggle();
                                                onlineTransactionTry++;
                                                redirectToOnlinePayment();

                                            } else {

                                                // Wallet payment needs no gateway step, so the
                                                // ticketing screen opens with empty payment ids.
                                                Intent intent = new Intent(FlightMultiCityBookActivity.this, FlightMultiCityTicketingScreen.class);
                                                intent.putExtra("onewayBoookingId", onewayBoookingId);
                                                intent.putExtra("returnBookingId", returnBookingId);
                                                intent.putExtra("origin", originCode);
                                                intent.putExtra("destination", destinationCode);
                                                intent.putExtra("paymentId", "");
                                                intent.putExtra("bankRefNo", "");
                                                startActivity(intent);

                                            }


                                        } else {
                                            // A missing isTryAgain flag counts as false, making
                                            // the failure final: the booking button is disabled
                                            // and greyed, and the dialog only offers to search
                                            // again or exit. With isTryAgain true the dialog just
                                            // closes and the form stays usable.
                                            boolean isTryAgain = false;

                                            try {
                                                isTryAgain = jsonrsp.getBoolean("isTryAgain");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            if (!isTryAgain) {
                                                isBookingEnable = false;
                                                btnRequestBooking.setCardBackgroundColor(getResources().getColor(R.color.blackText4));
                                                btnRequestBooking.setEnabled(false);
                                                btnRequestBooking.setClickable(false);
                                                new androidx.appcompat.app.AlertDialog.Builder(FlightMultiCityBookActivity.this)
                                                        .setTitle(Html.fromHtml("<b>Booking Failure</b>"))
                                                        .setCancelable(false)
                                                        .setMessage("Error: " + jsonrsp.getString(API.Helper.MESSAGE) + "\nMessage: " + jsonrsp.getString(API.Helper.ERROR))
                                                        .setPositiveButton("OK, Search again", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Result 101 goes with the search-again choice and
                                                                // 100 with exit, here and in the other dialogs of
                                                                // this screen.
                                                                setResult(101);
                                                                finish();
                                                            }
                                                        })
                                                        .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                setResult(100);
                                                                finish();
                                                            }
                                                        }).show();
                                            } else {
                                                new androidx.appcompat.app.AlertDialog.Builder(FlightMultiCityBookActivity.this)
                                                        .setTitle(Html.fromHtml("<b>Booking Failure</b>"))
                                                        .setMessage("Error: " + jsonrsp.getString(API.Helper.MESSAGE) + "\nMessage: " + jsonrsp.getString(API.Helper.ERROR))
                                                        .setPositiveButton("OK, Try again", null).show();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(VolleyError error) {
                                    progressDialog.hide();
                                    new CToast(FlightMultiCityBookActivity.this).makeToast("Failed to book flight, Try again", Toast.LENGTH_SHORT).show();
                                }

                            }, getClass().getSimpleName());
                        }
                    })
                    .setNegativeButton("No", null).show();
        }
    }

    /**
     * Opens the Payment screen for the created booking with the server's purchase price, the
     * method, the one-way booking id, the transaction number and the bank. Callers increment
     * onlineTransactionTry first, so the last-chance toast shows on the attempt that reaches
     * MAXIMUM_TRANSACTION_TRY, the third with the default.
     */
    public void redirectToOnlinePayment() {

        if (onlineTransactionTry == MAXIMUM_TRANSACTION_TRY) {
            new CToast(this).makeToast("You have last chance to book this flight", Toast.LENGTH_SHORT).type(CToast.INFO).showIcon(true).show();
        }
        Intent payment = new Intent(this, Payment.class);
        payment.putExtra(Payment.AMOUNT, String.valueOf(onlineAgentPurchasePrice));
        payment.putExtra(Payment.MOP, paymentMethod);
        payment.putExtra(Payment.PRODUCT, AppUtils.PaymentProduct.FLIGHT);
        payment.putExtra(Payment.PRODUCT_ID, onewayBoookingId);
        payment.putExtra(Payment.TXN_NO, onlineTransactionNo);
        payment.putExtra(Payment.BANK, bankName);
        startActivityForResult(payment, REQUEST_PAYMENT_CODE);

    }

    /**
     * Handles two results: the pax form, which fills one arrayList entry, and the Payment screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pax form leaves the item unchanged.
        if (requestCode == REQUEST_ADD_PAX && resultCode == RESULT_OK) {
            // Position defaults to 0, the lead passenger, when the extra is missing.
            int position = data.getIntExtra(FlightMultiCityPaxFormScreen.POSITION, 0);

            String title = data.getStringExtra(FlightMultiCityPaxFormScreen.TITLE);
            String fName = data.getStringExtra(FlightMultiCityPaxFormScreen.FNAME);
            String lName = data.getStringExtra(FlightMultiCityPaxFormScreen.LNAME);
            String dob = data.getStringExtra(FlightMultiCityPaxFormScreen.DOB);
            String ppNumber = "", ppExpDate = "", ppIssuingCountry = "", ppIssuingCountryName = "";
            String ppIssuingNationality = "", ppIssuingNationalityName = "";

            // Passport fields are read and stored only when required; otherwise the item keeps
            // whatever it held before.
            if (isPassportRequired) {
                ppNumber = data.getStringExtra(FlightMultiCityPaxFormScreen.PP_NUMBER);
                ppIssuingCountry = data.getStringExtra(FlightMultiCityPaxFormScreen.PP_ISSUING_COUNTRY);
                ppIssuingCountryName = data.getStringExtra(FlightMultiCityPaxFormScreen.PP_ISSUING_COUNTRYNAME);
                ppExpDate = data.getStringExtra(FlightMultiCityPaxFormScreen.PP_EXPR_DATE);
                ppIssuingNationality = data.getStringExtra(FlightMultiCityPaxFormScreen.PP_ISSUING_NATIONALITY);
                ppIssuingNationalityName = data.getStringExtra(FlightMultiCityPaxFormScreen.PP_ISSUING_NATIONALITYNAME);
                Helper.LOG("nationality", ppIssuingNationality);
                Helper.LOG("nationality-Name", ppIssuingNationalityName);
            }

            FlightMultiCityPaxItem item = arrayList.get(position);
            item.setTitle(title);
            item.setType(data.getIntExtra(FlightMultiCityPaxFormScreen.TYPE, 0));
            item.setDob(dob);
            item.setfName(fName);
            item.setlName(lName);
            if (isPassportRequired) {
                item.setPpNumber(ppNumber);
                item.setPpExprDate(ppExpDate);
                item.setPpIssuingCountry(ppIssuingCountry);
                item.setPpIssuingCountryName(ppIssuingCountryName);
                item.setPpIssuingNationality(ppIssuingNationality);
                item.setPpIssuingNationalityName(ppIssuingNationalityName);
            }
            // Only the first passenger supplies the customer id and contact details. Mobile and
            // email are saved to preferences for the next launch, and each non-empty value
            // replaces its input with "+" and spaces removed; an empty or missing value leaves the
            // current input.
            if (position == 0) {
                leadPaxId = data.getStringExtra(FlightMultiCityPaxFormScreen.C_ID);

                String mobileCode = data.getStringExtra(FlightMultiCityPaxFormScreen.MOBILE_CODE);
                String mobile = data.getStringExtra(FlightMultiCityPaxFormScreen.MOBILE);
                String email = data.getStringExtra(FlightMultiCityPaxFormScreen.EMAIl);

                sharedPreferences.edit().putString(SharePref.Pax_Mobile_No_Multicity, mobile).commit();
                sharedPreferences.edit().putString(SharePref.Pax_Email_Multicity, email).commit();

                if (mobileCode != null && !mobileCode.isEmpty()) {
                    inputMobileCode.getEditText().setText(mobileCode.replace("+", "").replace(" ", ""));
                }
                if (mobile != null && !mobile.isEmpty()) {
                    inputMobile.getEditText().setText(mobile.replace("+", "").replace(" ", ""));
                }
                if (email != null && !email.isEmpty()) {
                    inputEmail.getEditText().setText(email);
                }
            }
            // Storing the SSR string and then calling updateFareInfo adds this passenger's meal
            // and baggage to the totals and may change whether wallet payment is allowed.
            item.setSsrDetail(data.getStringExtra(FlightMultiCityPaxFormScreen.SSRDETAIL));
            mAdapter.notifyDataSetChanged();
            updateFareInfo();

        } else if (requestCode == REQUEST_PAYMENT_CODE) {  // Payment Request Complete
            // RESULT_OK with status "success" opens ticketing with the gateway ids; any other
            // status builds a summary of payment id, status and error for the failure dialog. A
            // cancelled payment gets its own message, and other result codes are ignored.
            if (resultCode == RESULT_OK) {
                if (data.getStringExtra(Payment.STATUS).equals("success")) {

                    Intent intent = new Intent(this, FlightMultiCityTicketingScreen.class);
                    intent.putExtra("onewayBoookingId", onewayBoookingId);
                    intent.putExtra("returnBookingId", returnBookingId);
                    intent.putExtra("paymentId", data.getStringExtra(Payment.PAYMENT_ID));
                    intent.putExtra("bankRefNo", data.getStringExtra(Payment.BANK_REF_NO));
                    startActivity(intent);

                } else {

                    String response = "";

                    try {
                        response = "paymentId: " + data.getStringExtra(Payment.PAYMENT_ID);
                        response = response + " / status: " + data.getStringExtra(Payment.STATUS);
                        response = response + " / error: " + data.getStringExtra(Payment.ERROR);

                    } catch (Exception e) {
                    }
                    paymentDialog("Gateway response: " + response);
                }
            } else if (resultCode == RESULT_CANCELED) {
                paymentDialog("Error : user cancelled the transaction");
            }
        }
    }

    /**
     * Stores the reason for the cancel call. At the last allowed attempt it cancels the booking
     * and shows the final dialog; before that it shows a dismissible dialog, and the user may
     * press the booking button again.
     */
    public void paymentDialog(String reason) {

        paymentNote = reason;
        if (onlineTransactionTry == MAXIMUM_TRANSACTION_TRY) {
            cancelBooking();
            paymentFailedDialog(reason);
        } else {
            paymentCancelDialog(reason);
        }
    }

    /**
     * Final failure dialog: not cancelable, and its button finishes with result 101.
     * cancelBooking, started just before, also finishes the activity, with result 100, when its
     * request returns.
     */
    public void paymentFailedDialog(String msg) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_payment);

        final TextView txtTransactionStatus = dialog.findViewById(R.id.txt_payment_status);
        final TextView txtTransactionMsg = dialog.findViewById(R.id.txt_payment_message);
        final TextView txtTransactionNote = dialog.findViewById(R.id.txt_payment_notes);
        final TextView btnOk = dialog.findViewById(R.id.txt_payment_ok);

        txtTransactionStatus.setText(Html.fromHtml("<b>" + AppUtils.STRING.TRANSACTION_CANCELLED + "</b>"));
        txtTransactionMsg.setText("Gateway response: " + msg);
        txtTransactionNote.setText(R.string.payment_notes);
        btnOk.setText("Ok & Search again");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                setResult(101);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Retry dialog: closing it leaves the booking and the attempt count as they are.
     */
    public void paymentCancelDialog(String msg) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_payment_cancel);

        final TextView txtTransactionStatus = dialog.findViewById(R.id.txt_payment_status);
        final TextView txtTransactionMsg = dialog.findViewById(R.id.txt_payment_message);
        final TextView txtTransactionNote = dialog.findViewById(R.id.txt_payment_notes);
        final TextView btnOk = dialog.findViewById(R.id.txt_payment_ok);

        txtTransactionStatus.setText("Payment Failed");
        txtTransactionMsg.setText(msg);
        txtTransactionNote.setText(R.string.payment_notes);
        btnOk.setText("Ok, Got it");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same limit rule as paymentDialog, shown with alert dialogs and the standard cancellation
     * text.
     */
    public void onPaymentFailed(String reason) {
        paymentNote = reason;
        if (onlineTransactionTry == MAXIMUM_TRANSACTION_TRY) {

            cancelBooking();
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(Html.fromHtml("<b>" + AppUtils.STRING.TRANSACTION_CANCELLED + "</b>"))
                    .setCancelable(false)
                    .setMessage(AppUtils.STRING.TRANSACTION_CANCELLED_MSG)
                    .setPositiveButton("Ok & Search again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(101);
                            finish();
                        }
                    }).show();
        } else {

            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("Payment Failed")
                    .setCancelable(false)
                    .setMessage(reason)
                    .setPositiveButton("Ok, Got it", null).show();
        }
    }

    /**
     * Reports the booking as failed to the server with the one-way id, the return id or "0" when
     * there is none, and the last payment note. Both the success and the error callback finish the
     * activity with result 100, so nothing is retried.
     */
    public void cancelBooking() {
        String request = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put(API.Helper.HEADER, getAuthObject());
            obj.put("agentId", AGENT_ID);
            obj.put("oneWayId", onewayBoookingId);
            obj.put("roundId", isNullOrEmpty(returnBookingId) ? "0" : returnBookingId);
            obj.put("note", isNullOrEmpty(paymentNote) ? "" : paymentNote);
            request = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ProgressDialog progressDialog = new ProgressDialog(FlightMultiCityBookActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        requestApi(request, API.MultiCity.MULTICITY_TICKETFAIL, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                progressDialog.hide();
                setResult(100);
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hide();
                setResult(100);
                finish();
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        onBackPress(null);
    }

    /**
     * Before any booking, or for a Wallet booking, pending requests tagged with this class name
     * are cancelled and the view slides out before finishing. Once an online booking waits for
     * payment, going back cancels it on the server instead.
     */
    public void onBackPress(View btn) {

        if (paymentMethod.equals("Wallet") || !isBookingProcessDone) {

            cancelNetworkRequest(getClass().getSimpleName());
            final Animation myAnimation = AnimationUtils.loadAnimation(this, R.anim.transation_left_to_right);
            mainView.startAnimation(myAnimation);
            myAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mainView.setVisibility(View.GONE);
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } else {
            cancelBooking();
        }
    }

    /**
     * Sums meal and baggage charges over all passengers. Each SSR entry is split on "|", its field
     * 1 split on "~", and the part after "~" parsed as an amount with commas removed; a field 1 of
     * "Meal~1,250" adds 1250. Passengers without SSR data add nothing, and a malformed entry ends
     * that passenger's loop while keeping the amounts already added.
     */
    public double getMealBaggageFare() {

        double amt = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            FlightMultiCityPaxItem item = arrayList.get(i);
            try {
                if (!isNullOrEmpty(item.getSsrDetail())) {
                    JSONArray array = new JSONArray(item.getSsrDetail());
                    for (int j = 0; j < array.length(); j++) {
                        String ssr = array.get(j).toString();
                        ssr = ssr.split("\\|")[1];
                        ssr = ssr.split("~")[1];

                        if (!isNullOrEmpty(ssr)) {
                            amt = amt + Double.parseDouble(ssr.replace(",", ""));
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        return amt;
    }

    /**
     * Starts a thread that wakes each second and posts the countdown to the UI thread; with 125000
     * ms left it shows "2min, 5sec". At or past expiry it hides the text, shows the popup and
     * interrupts itself. An interrupt during sleep throws InterruptedException, which ends the
     * loop.
     */
    public void startSession() {
        sessionThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop reads the sessionThread field, which is assigned before start is
                    // called.
                    while (!sessionThread.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long diff = sessionExprTime - System.currentTimeMillis();
                                if (diff > 0) {
                                    String hms = String.format("%dmin, %dsec",
                                            TimeUnit.MILLISECONDS.toMinutes(diff),
                                            TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff)));
                                    txtSessionMsg.setText("Your session will expire in " + hms);
                                    if (!txtSessionMsg.isShown()) {
                                        txtSessionMsg.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    txtSessionMsg.setVisibility(View.GONE);
                                    showSessionExprPopup();
                                    sessionThread.interrupt();

                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {

                }
            }
        };

        sessionThread.start();
    }

    /**
     * Stops the countdown so it no longer posts updates after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sessionThread != null && sessionThread.isAlive()) {
            sessionThread.interrupt();
        }
    }

    /**
     * Reads the clock directly, so it still works after the countdown thread has stopped; an
     * expiry time of 0 always counts as expired.
     */
    public boolean isSessionExpr() {
        long diff = sessionExprTime - System.currentTimeMillis();
        return diff <= 0;
    }

    /**
     * Not cancelable, so the user must choose: re-search finishes with 101, exit with 100.
     */
    public void showSessionExprPopup() {

        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(Html.fromHtml("<b>" + AppUtils.STRING.AIR_SESSION_EXPIRE + "</b>"))
                .setCancelable(false)
                .setMessage(AppUtils.STRING.AIR_SESSION_EXPIRE_MSG_2)
                .setPositiveButton("Re-search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(101);
                        finish();
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(100);
                        finish();
                    }
                }).show();
    }

    /**
     * Redraws every payment option from paymentMethod: the selected one gets the active
     * background, link colour and a bold label, the others the plain style. Labels come from each
     * view's tag. A disabled Wallet is greyed whatever the method, and both forms of a card
     * highlight the same card option.
     */
    private void setPaymentToggle() {

        if (btnWallet.isEnabled()) {
            if (paymentMethod.equals("Wallet")) {
                btnWallet.setBackgroundColor(getResources().getColor(R.color.activePayment));
                txtWallet.setTextColor(getResources().getColor(R.color.linkColor));
                imgWallet.setColorFilter(ContextCompat.getColor(this, R.color.linkColor), PorterDuff.Mode.SRC_IN);

                txtWallet.setText(Html.fromHtml("<b>" + txtWallet.getTag().toString() + "</b>"));
            } else {
                btnWallet.setBackgroundColor(Color.TRANSPARENT);
                txtWallet.setTextColor(getResources().getColor(R.color.blackText1));
                imgWallet.setColorFilter(ContextCompat.getColor(this, R.color.blackText1), PorterDuff.Mode.SRC_IN);

                txtWallet.setText(Html.fromHtml(txtWallet.getTag().toString()));
            }
        } else {
            btnWallet.setBackgroundColor(Color.TRANSPARENT);
            txtWallet.setTextColor(getResources().getColor(R.color.blackText4));
            imgWallet.setColorFilter(ContextCompat.getColor(this, R.color.blackText4), PorterDuff.Mode.SRC_IN);

            txtWallet.setText(Html.fromHtml(txtWallet.getTag().toString()));
        }


        if (paymentMethod.equals("UPI")) {
            btnUpi.setBackgroundColor(getResources().getColor(R.color.activePayment));
            imgUpi.setColorFilter(ContextCompat.getColor(this, R.color.linkColor), PorterDuff.Mode.SRC_IN);
            txtUpi.setTextColor(getResources().getColor(R.color.linkColor));
            txtUpi.setText(Html.fromHtml("<b>" + txtUpi.getTag().toString() + "</b>"));
        } else {
            btnUpi.setBackgroundColor(Color.TRANSPARENT);
            imgUpi.setColorFilter(ContextCompat.getColor(this, R.color.blackText1), PorterDuff.Mode.SRC_IN);
            txtUpi.setTextColor(getResources().getColor(R.color.blackText1));
            txtUpi.setText(Html.fromHtml(txtUpi.getTag().toString()));
        }


        if (paymentMethod.equals("DebitCard") || paymentMethod.equals("InternationalDebitCard")) {
            btnDebitCard.setBackgroundColor(getResources().getColor(R.color.activePayment));
            imgDebitCard.setColorFilter(ContextCompat.getColor(this, R.color.linkColor), PorterDuff.Mode.SRC_IN);
            txtDebitCard.setTextColor(getResources().getColor(R.color.linkColor));
            txtDebitCard.setText(Html.fromHtml("<b>" + txtDebitCard.getTag().toString() + "</b>"));
        } else {
            btnDebitCard.setBackgroundColor(Color.TRANSPARENT);
            imgDebitCard.setColorFilter(ContextCompat.getColor(this, R.color.blackText1), PorterDuff.Mode.SRC_IN);
            txtDebitCard.setTextColor(getResources().getColor(R.color.blackText1));
            txtDebitCard.setText(Html.fromHtml(txtDebitCard.getTag().toString()));
        }


        if (paymentMethod.equals("CreditCard") || paymentMethod.equals("InternationalCreditCard")) {
            btnCreditCard.setBackgroundColor(getResources().getColor(R.color.activePayment));
            imgCreditCard.setColorFilter(ContextCompat.getColor(this, R.color.linkColor), PorterDuff.Mode.SRC_IN);
            txtCreditCard.setTextColor(getResources().getColor(R.color.linkColor));
            txtCreditCard.setText(Html.fromHtml("<b>" + txtCreditCard.getTag().toString() + "</b>"));
        } else {
            btnCreditCard.setBackgroundColor(Color.TRANSPARENT);
            imgCreditCard.setColorFilter(ContextCompat.getColor(this, R.color.blackText1), PorterDuff.Mode.SRC_IN);
            txtCreditCard.setTextColor(getResources().getColor(R.color.blackText1));
            txtCreditCard.setText(Html.fromHtml(txtCreditCard.getTag().toString()));
        }

        if (paymentMethod.equals("NetBanking")) {
            btnNetBanking.setBackgroundColor(getResources().getColor(R.color.activePayment));
            imgNetBanking.setColorFilter(ContextCompat.getColor(this, R.color.linkColor), PorterDuff.Mode.SRC_IN);
            txtNetBanking.setTextColor(getResources().getColor(R.color.linkColor));
            txtNetBanking.setText(Html.fromHtml("<b>" + txtNetBanking.getTag().toString() + "</b>"));
        } else {
            btnNetBanking.setBackgroundColor(Color.TRANSPARENT);
            imgNetBanking.setColorFilter(ContextCompat.getColor(this, R.color.blackText1), PorterDuff.Mode.SRC_IN);
            txtNetBanking.setTextColor(getResources().getColor(R.color.blackText1));
            txtNetBanking.setText(Html.fromHtml(txtNetBanking.getTag().toString()));
        }

        // Leaving net banking hides the dropdown and clears bankName, so an earlier bank is not
        // sent with another method.
        if (paymentMethod.equals("NetBanking")) {
            viewDropDownNetBanking.setVisibility(View.VISIBLE);
        } else {
            viewDropDownNetBanking.setVisibility(View.GONE);
            bankName = "";
        }

        // For non-card methods both card keys are removed before the checkbox is reset, so its
        // listener finds no card choice and leaves the method as it is.
        if (paymentMethod.equals("Wallet") || paymentMethod.equals("UPI") || paymentMethod.equals("NetBanking")) {
            cbInternationalCard.setVisibility(View.GONE);
            sharedPreferences.edit().remove(SharePref.Card_Name).commit();
            sharedPreferences.edit().remove(SharePref.Card_Check).commit();
            cbInternationalCard.setChecked(false);
        }
    }

}
