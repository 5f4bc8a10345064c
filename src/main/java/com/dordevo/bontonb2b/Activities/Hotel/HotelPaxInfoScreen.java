/*
 * Collects guest names, contact details and a payment method for a chosen set of hotel rooms, then
 * reserves them and, for any method other than Wallet, hands off to the Payment screen. On start
 * it asks the availability endpoint for prices and room makeup. It then expands each room into one
 * row per adult and per child in the static pax list and shows the fare. Markup and discount edits
 * go through updateFareInfo, which recomputes the total and re-runs isValidateForBooking; that
 * check decides whether Wallet stays usable or an online method is forced. A successful booking
 * stores the booking id and reference and either opens HotelBookRoomScreen or starts Payment,
 * whose result onActivityResult handles within a limit of three payment attempts. The chosen
 * method lives in paymentMethod and, for cards, in two shared-preference keys that are removed
 * when the method changes away from cards, when booking starts and when leaving.
 */
package com.dordevo.bontonb2b.Activities.Hotel;

import android.app.Activity;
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
import android.view.WindowManager;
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
import com.dordevo.bontonb2b.Activities.Flight.FlightPaxFormScreen;
import com.dordevo.bontonb2b.Activities.Payment;
import com.dordevo.bontonb2b.AdapterAndItems.Hotel.HotelRoomPaxAdapter;
import com.dordevo.bontonb2b.AdapterAndItems.Hotel.HotelRoomPaxItems;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.Class.AppUtils;
import com.dordevo.bontonb2b.Class.CToast;
import com.dordevo.bontonb2b.Class.Helper;
import com.dordevo.bontonb2b.Class.ProgressDialog;
import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses fields and helpers not declared here, such as sharedPreferences, CURRENCY, formatter,
 * AGENT_BALANCE, CREDIT_LIMIT, USER_BALANCE, IS_MASTER_USER, requestApi and requestStartUp, which
 * therefore come from BaseActivity. The balance checks and payment toggles below read those shared
 * values each time they run rather than caching them.
 */
public class HotelPaxInfoScreen extends BaseActivity {

    /**
     * Request code for HotelPaxFormScreen; onActivityResult matches it together with RESULT_OK
     * before copying the returned names into a row.
     */
    public static int REQUEST_ADD_PAX = 101;
    String uId, traceId, roomIds, roomPlanCode;
    /**
     * Static, so it is shared by every instance and outlives this activity. getCheckAvailability
     * only fills it when it is empty, so rows and names entered earlier are kept and shown again
     * on the next visit. Rows are ordered room by room: the room's first adult (the title row
     * carrying room data), its other adults, then its children. requestBooking depends on that
     * order.
     */
    public static ArrayList<HotelRoomPaxItems> arrayListPax = new ArrayList<>();
    private HotelRoomPaxAdapter mAdapterPax;

    @BindView(R.id.progressbar_horizontal)
    ProgressBar progressBar;
    @BindView(R.id.view_hotel_pax_main)
    View mainView;

    @BindView(R.id.recyclerview_hotel_pax_list)
    RecyclerView recyclerViewPax;

    @BindView(R.id.txt_hotel_pax_title)
    TextView txtTitle;
    @BindView(R.id.txt_hotel_pax_subtitle)
    TextView txtSubTitle;
    @BindView(R.id.txt_hotel_pax_name)
    TextView txtHotelName;
    @BindView(R.id.txt_hotel_pax_address)
    TextView txtHotelAddress;

    @BindView(R.id.txt_hotel_pax_checkin)
    TextView txtCheckIn;
    @BindView(R.id.txt_hotel_pax_checkout)
    TextView txtCheckOut;

    @BindView(R.id.txt_hotel_pax_actionbar_amount)
    TextView txtTopAmount;

    @BindView(R.id.view_hotel_pax_discount)
    View viewDiscount;
    @BindView(R.id.view_hotel_pax_additional)
    View viewAdditionalMarkup;
    @BindView(R.id.txt_hotel_pax_grandtotal)
    TextView txtGrandTotal;
    @BindView(R.id.txt_hotel_pax_total)
    TextView txtTotalAmount;
    @BindView(R.id.txt_hotel_pax_discount)
    TextView txtDiscount;
    @BindView(R.id.txt_hotel_pax_additional_markup)
    TextView txtAdditionalMarkup;
    @BindView(R.id.txt_hotel_pax_wallet_balance)
    TextView txtWalletBalance;

    @BindView(R.id.txt_hotel_pax_credit_limit)
    TextView txtCreditLimit;
    @BindView(R.id.view_hotel_pax_credit_limit)
    View viewCreditLimit;

    @BindView(R.id.input_hotel_pax_email)
    TextInputLayout inputEmail;
    @BindView(R.id.input_hotel_pax_mobile)
    TextInputLayout inputMobile;
    @BindView(R.id.input_hotel_pax_mobile_code)
    TextInputLayout inputMobileCode;

    @BindView(R.id.btn_hotel_pax_refresh_wallet_info)
    View btnRefreshWalletInfo;

    @BindView(R.id.view_hotel_pax_payment_wallet)
    View btnWallet;
    @BindView(R.id.img_hotel_pax_payment_wallet)
    ImageView imgWallet;
    @BindView(R.id.txt_hotel_pax_payment_wallet)
    TextView txtWallet;

    @BindView(R.id.view_hotel_pax_payment_upi)
    View btnUpi;
    @BindView(R.id.img_hotel_pax_payment_upi)
    ImageView imgUpi;
    @BindView(R.id.txt_hotel_pax_payment_upi)
    TextView txtUpi;

    @BindView(R.id.view_debitCard)
    View btnDebitCard;
    @BindView(R.id.img_hotel_pax_payment_online_debitcard)
    ImageView imgDebitCard;
    @BindView(R.id.txt_hotel_pax_payment_online_debitcard)
    TextView txtDebitCard;

    @BindView(R.id.view_creditCard)
    View btnCreditCard;
    @BindView(R.id.img_hotel_pax_payment_online_creditcard)
    ImageView imgCreditCard;
    @BindView(R.id.txt_hotel_pax_payment_online_creditcard)
    TextView txtCreditCard;

    @BindView(R.id.view_netBanking)
    View btnNetBanking;
    @BindView(R.id.img_hotel_pax_payment_online_netbanking)
    ImageView imgNetBanking;
    @BindView(R.id.txt_hotel_pax_payment_online_netbanking)
    TextView txtNetBanking;
    @BindView(R.id.view_dropDownNetBanking)
    View viewDropDownNetBanking;
    @BindView(R.id.spinner)
    Spinner spinner;
    /**
     * Bank names for the net-banking spinner. After a load, index 0 holds the "Select Bank"
     * placeholder. A non-empty list makes showNetBankList reuse it instead of calling the server
     * again.
     */
    ArrayList<String> arrBankList = new ArrayList<>();
    /**
     * Bank picked in the spinner. It is sent as selectedBank in the booking request and as
     * Payment.BANK. setPaymentToggle resets it to empty whenever the method is not NetBanking.
     */
    String bankName = "";

    @BindView(R.id.cb_international_card)
    CheckBox cbInternationalCard;

    @BindView(R.id.txt_hotel_pax_bottom_condition)
    TextView txtBottomCondition;

    @BindView(R.id.btn_hotel_pax_request_booking)
    CardView btnRequestBooking;

    /**
     * Request code for the Payment activity; onActivityResult handles both RESULT_OK and
     * RESULT_CANCELED for it.
     */
    public static final int REQUEST_PAYMENT_CODE = 200;
    /**
     * Customer id of the lead guest, returned by the form for row 0. While it is empty, the booking
     * request sends isNewUser true.
     */
    String leadPaxId = "";
    /**
     * One of Wallet, UPI, DebitCard, InternationalDebitCard, CreditCard, InternationalCreditCard
     * or NetBanking. It starts as Wallet, is sent as paymentType, and decides whether a new
     * booking goes straight to HotelBookRoomScreen (Wallet) or to Payment (every other value).
     */
    String paymentMethod = "Wallet";

    /**
     * Extra amount the agent adds on top of the sale price. It is 0 until set in the markup
     * dialog, and 0 shows the "+ ADD" link.
     */
    double additionalMarkup = 0;
    /**
     * discount is what the agent gives away, and maximumDiscount caps it. maximumDiscount is set
     * to agentMarkup from the availability reply, so the discount can never exceed the agent's own
     * markup.
     */
    double discount = 0, maximumDiscount = 0;
    /**
     * agentPurchasePrice is what the balance checks compare against. agentSalePrice (the reply's
     * nettTotal) is the base of the displayed totals.
     */
    private double agentPurchasePrice, agentTax, agentMarkup, agentSalePrice;

    /**
     * True when Wallet can pay, or when an online method has been forced in its place. When false
     * and online payment is off, requestBooking stops with an insufficient balance toast.
     */
    private boolean isBookingEnable = false;
    private Thread sessionThread;

    /**
     * onlineTransactionTry counts launches of the Payment screen, both the first and each retry.
     * When it equals MAXIMUM_TRANSACTION_TRY (3), the "last chance" toast shows before launch, and
     * a failed result ends the screen instead of allowing another try.
     */
    int onlineTransactionTry = 0;
    int MAXIMUM_TRANSACTION_TRY = 3;

    long sessionExprTime = 0;
    /**
     * Set once the server has created a booking. After that, pressing book with a non-Wallet
     * method re-launches Payment for the same booking instead of creating a new one.
     */
    boolean isBookingProcessDone = false;
    private String hotelBookingId, hotelBookingRef;

    /**
     * Amount the booking reply says must be paid online. It is passed to Payment as a string, e.g.
     * 5100.0 becomes "5100.0".
     */
    private double onlineAgentPurchasePrice = 0;
    private String paymentNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the bound view fields would stay null
        // and the calls below would fail.
        setContentView(R.layout.activity_hotel_pax_info_screen);
        onActivityStart();
        changeNumberFormate(Helper.FLIGHT_N_FORMAT);
        ButterKnife.bind(this);
        txtBottomCondition.setMovementMethod(LinkMovementMethod.getInstance());

        // Search identifiers from the previous screen. uId and traceId go into both the
        // availability and booking requests; roomIds and roomPlanCode only into availability.
        uId = getIntent().getStringExtra(AppUtils.Hotel.UID);
        traceId = getIntent().getStringExtra(AppUtils.Hotel.TRACK_ID);
        roomIds = getIntent().getStringExtra(AppUtils.Hotel.ROOMS_DATA);
        roomPlanCode = getIntent().getStringExtra(AppUtils.Hotel.ROOMS_PLAN_CODE);

        // Turning off nested scrolling lets the list scroll with the surrounding layout instead of
        // on its own.
        recyclerViewPax.setNestedScrollingEnabled(false);
        recyclerViewPax.setLayoutManager(new LinearLayoutManager(this));
        mAdapterPax = new HotelRoomPaxAdapter(this, arrayListPax);
        mAdapterPax.setActivity(this);
        recyclerViewPax.setAdapter(mAdapterPax);

        // The start-up refresh is asynchronous. setWalletInformation first draws from the current
        // balance values, setPaymentToggle paints the default Wallet selection, and
        // getCheckAvailability hides the main view until prices arrive. getWalletInfo's callback
        // redraws later.
        getWalletInfo(false);
        setWalletInformation();
        setPaymentToggle();
        getCheckAvailability();

        // Every row opens the same form with its position and the current leadPaxId. The form's
        // reply is written back to that row in onActivityResult.
        mAdapterPax.SetOnItemClickListner(new HotelRoomPaxAdapter.SetOnItemClick() {
            @Override
            public void onItemClick(int pos) {
                Intent intentPaxForm = new Intent(HotelPaxInfoScreen.this, HotelPaxFormScreen.class);
                intentPaxForm.putExtra(FlightPaxFormScreen.POSITION, pos);
                intentPaxForm.putExtra(FlightPaxFormScreen.C_ID, leadPaxId);

                startActivityForResult(intentPaxForm, REQUEST_ADD_PAX);
            }

            @Override
            public void onItemRemoved() {

            }
        });

        // The international-card box stays hidden until a card button shows it for a gateway other
        // than payumoney.
        cbInternationalCard.setVisibility(View.GONE);
        cbInternationalCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The checked state is saved under Card_Check and turns the card method stored
                // under Card_Name into its international form. Unchecking turns it back. For
                // example, with Card_Name "credit_international", checking gives
                // InternationalCreditCard and unchecking gives CreditCard. With no Card_Name
                // stored, paymentMethod is left alone and only the flag is saved.
                if (b) {
                    sharedPreferences.edit().putBoolean(SharePref.Card_Check, true).commit();
                    if (sharedPreferences.getString(SharePref.Card_Name, "").equals("debit_international")) {
                        paymentMethod = "InternationalDebitCard";
                    } else if (sharedPreferences.getString(SharePref.Card_Name, "").equals("credit_international")) {
                        paymentMethod = "InternationalCreditCard";
                    }
                } else {
                    sharedPreferences.edit().putBoolean(SharePref.Card_Check, false).commit();
                    if (sharedPreferences.getString(SharePref.Card_Name, "").equals("debit_international")) {
                        paymentMethod = "DebitCard";
                    } else if (sharedPreferences.getString(SharePref.Card_Name, "").equals("credit_international")) {
                        paymentMethod = "CreditCard";
                    }
                }
            }
        });

        // Re-styles only on a real change, so tapping the selected option does nothing.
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

        // For payumoney the box is hidden and the plain debit method is used. For any other
        // gateway the box is shown, and a saved Card_Check picks the international variant when
        // switching here. The Card_Name write happens on every tap, even when DebitCard is already
        // selected.
        btnDebitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sharedPreferences.getString(SharePref.PaymentGateWay, "").equals("payumoney")) {
                    cbInternationalCard.setVisibility(View.GONE);
                    sharedPreferences.edit().putString(SharePref.Card_Name, "debit_normal").commit();
                    if (!paymentMethod.equals("DebitCard")) {
                        paymentMethod = "DebitCard";
                        setPaymentToggle();
                    }
                } else {
                    cbInternationalCard.setVisibility(View.VISIBLE);
                    cbInternationalCard.setText("I have international debit card");
                    sharedPreferences.edit().putString(SharePref.Card_Name, "debit_international").commit();
                    if (!paymentMethod.equals("DebitCard")) {

                        // Restores the earlier box choice, e.g. Card_Check true gives
                        // InternationalDebitCard rather than DebitCard.
                        if (sharedPreferences.getBoolean(SharePref.Card_Check, false)) {
                            paymentMethod = "InternationalDebitCard";
                        } else {
                            paymentMethod = "DebitCard";
                        }
                        setPaymentToggle();
                    }
                }

            }
        });

        // Mirrors the debit handler with the credit_normal and credit_international Card_Name
        // values and the two credit methods.
        btnCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sharedPreferences.getString(SharePref.PaymentGateWay, "").equals("payumoney")) {
                    cbInternationalCard.setVisibility(View.GONE);
                    sharedPreferences.edit().putString(SharePref.Card_Name, "credit_normal").commit();
                    if (!paymentMethod.equals("CreditCard")) {
                        paymentMethod = "CreditCard";
                        setPaymentToggle();
                    }
                } else {
                    cbInternationalCard.setVisibility(View.VISIBLE);
                    cbInternationalCard.setText("I have international credit card");
                    sharedPreferences.edit().putString(SharePref.Card_Name, "credit_international").commit();
                    if (!paymentMethod.equals("CreditCard")) {

                        if (sharedPreferences.getBoolean(SharePref.Card_Check, false)) {
                            paymentMethod = "InternationalCreditCard";
                        } else {
                            paymentMethod = "CreditCard";
                        }
                        setPaymentToggle();
                    }
                }

            }
        });

        // The saved bank is read after setPaymentToggle has run, because the toggle empties
        // bankName whenever the previous method was not NetBanking. Reading it afterwards restores
        // the last spinner choice.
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

        txtAdditionalMarkup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMarkup();
            }
        });

        // maximumDiscount equals agentMarkup, so with zero markup no discount can be given and the
        // dialog is not opened.
        txtDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (maximumDiscount > 0) {
                    addDiscount();
                } else {
                    new CToast(HotelPaxInfoScreen.this).makeToast("Can't apply, because your markup is zero.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shows a progress dialog for this refresh, unlike the silent refresh in onCreate.
        btnRefreshWalletInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWalletInfo(true);
            }
        });
    }

    /**
     * Uses the cached list when it has entries. Otherwise it fetches the list, but only when a
     * connection is available, and else shows the no-connection screen.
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
     * Asks the multiple-data endpoint for the bank list. If building the JSON fails, reqData stays
     * empty and is still sent. No cancel tag is given, so onBackPress does not cancel this
     * request.
     */
    public void showBankDetailsList() {
        String reqData = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(API.Helper.HEADER, getAuthObject());
            jsonObject.put("agentId", AGENT_ID);
            jsonObject.put("dataType", API.Data.BANK_LIST);
            reqData = jsonObject.toString();
            Helper.LOG("bankReqData", ":" + reqData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        requestApi(reqData, API.UserUtility.GET_MULTIPLE_DATA, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                progressDialog.hide();

                try {
                    Helper.LOG("bankResponse", ":" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt(API.Helper.STATUS) == API.SUCCESS) {
                        JSONArray jsonArrayBankList = jsonObject.getJSONArray("bankList");
                        // The list is cleared before refilling, so a repeated load does not
                        // duplicate names. The placeholder is inserted only after the size check,
                        // so an empty server list never leaves a lone "Select Bank" entry.
                        arrBankList.clear();
                        for (int i = 0; i < jsonArrayBankList.length(); i++) {
                            arrBankList.add(jsonArrayBankList.get(i).toString());
                        }

                        if (arrBankList.size() > 0) {
                            arrBankList.add(0, "Select Bank");
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(HotelPaxInfoScreen.this, R.layout.spinner_value, arrBankList);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(adapter);
                            // Starting on index 0 means the spinner initially reports the
                            // placeholder as the selection.
                            spinner.setSelection(0);
                            showBankList();
                        } else {
                            new CToast(HotelPaxInfoScreen.this).makeToast("Multi bank list available", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        new CToast(HotelPaxInfoScreen.this).makeToast("Failed to load bank details, try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hide();
                new CToast(HotelPaxInfoScreen.this).makeToast("Failed to load bank list, try again", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    /**
     * The listener fires for every selection, including the initial placeholder at index 0, and
     * saves it under Selected_BankName. requestBooking rejects that placeholder, and the
     * net-banking button reads the saved name back on its next tap.
     */
    public void showBankList() {
        viewDropDownNetBanking.setVisibility(View.VISIBLE);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                bankName = adapterView.getItemAtPosition(position).toString();
                Helper.LOG("selectBank", ":" + bankName);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(SharePref.Selected_BankName, bankName);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads availability and prices for the chosen rooms and fills the header, fare and, on the
     * first visit, the pax rows. The request is tagged with the class name so onBackPress can
     * cancel it.
     */
    public void getCheckAvailability() {
        String reqData = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(API.Helper.HEADER, getAuthObject());
            jsonObject.put("UID", uId);
            jsonObject.put("traceId", traceId);
            jsonObject.put("roomId", roomIds);
            jsonObject.put("ratePlanCode", roomPlanCode);
            reqData = jsonObject.toString();
            Helper.LOG("reqDataHotelAvailable", "-" + reqData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The main view stays hidden until the reply arrives, and is then shown with a slide-in
        // animation.
        mainView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        requestApi(reqData, API.Hotel.AVAILABILITY, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt(API.Helper.STATUS) == API.SUCCESS) {

                        JSONObject jsonObjectData = jsonObject.getJSONObject("Data");

                        JSONObject jsonObjectMarkup = jsonObjectData.getJSONObject("settings");

                        // The server's settings decide whether the markup and discount rows are
                        // offered at all.
                        if (jsonObjectMarkup.getBoolean("enableAdditionalMarkup")) {
                            viewAdditionalMarkup.setVisibility(View.VISIBLE);
                        } else {
                            viewAdditionalMarkup.setVisibility(View.GONE);
                        }

                        if (jsonObjectMarkup.getBoolean("enableDiscount")) {
                            viewDiscount.setVisibility(View.VISIBLE);
                        } else {
                            viewDiscount.setVisibility(View.GONE);
                        }

                        txtHotelName.setText(jsonObjectData.getString("hotelName"));
                        txtHotelAddress.setText(jsonObjectData.getString("locationInfo"));

                        // Both dates are reformatted to day, short month name and weekday for
                        // display.
                        txtCheckIn.setText(Helper.changeDateFormate(jsonObjectData.getString("checkInDate"), "dd MMM, EEEE"));
                        txtCheckOut.setText(Helper.changeDateFormate(jsonObjectData.getString("checkOutDate"), "dd MMM, EEEE"));

                        agentPurchasePrice = jsonObjectData.getDouble("agentPurchasePrice");
                        agentMarkup = jsonObjectData.getDouble("agentMarkup");
                        agentTax = jsonObjectData.getDouble("agentTax");
                        agentSalePrice = jsonObjectData.getDouble("nettTotal");
                        // Caps the discount at the agent's markup. For example, a markup of 300
                        // allows any discount from 0 to 300.
                        maximumDiscount = agentMarkup;

                        txtTotalAmount.setText(CURRENCY + " " + formatter.format(agentSalePrice));

                        // Rows are built only when the static list is empty; otherwise the rows
                        // and names from an earlier visit are reused as they are.
                        if (arrayListPax.size() == 0) {
                            JSONArray jsonArrayRoom = jsonObjectData.getJSONArray("Rooms");
                            for (int i = 0; i < jsonArrayRoom.length(); i++) {
                                JSONObject objPerRoom = jsonArrayRoom.getJSONObject(i);

                                int valueAdult = objPerRoom.getInt("adults");
                                int valueChild = objPerRoom.getInt("child");

                                Helper.LOG("valueAdult", "-" + valueAdult);
                                Helper.LOG("valueChild", "-" + valueChild);

                                // Only the first adult of each room carries the room's data and
                                // the title flag. requestBooking later reads room fields from
                                // those title rows. For example, Rooms [{adults 2, child 1},
                                // {adults 1, child 0}] give four rows: group 0 title adult, group
                                // 0 adult, group 0 child, group 1 title adult.
                                boolean isroomTitle = true;
                                for (int j = 1; j <= valueAdult; j++) {
                                    HotelRoomPaxItems item = new HotelRoomPaxItems();


                                    if (isroomTitle) {
                                        item.setRoomId(objPerRoom.getString("roomId"));
                                        // An empty rate plan code is stored as an empty string.
                                        item.setPlanCode(isNullOrEmpty(objPerRoom.getString("RatePlanCode")) ? "" : objPerRoom.getString("RatePlanCode"));

                                        item.setRoomName(objPerRoom.getString("roomName"));
                                        item.setMealInfo(objPerRoom.getString("mealInfo"));
                                        item.setMealCode(objPerRoom.getString("mealCode"));
                                        item.setSharingBed(objPerRoom.getBoolean("isSharingBed"));
                                        item.setRoomPrice(objPerRoom.getDouble("nettTotal"));
                                        item.setPurchasePrice(objPerRoom.getDouble("agentPurchasePrice"));
                                        item.setAdult(objPerRoom.getInt("adults"));
                                        item.setChild(objPerRoom.getInt("child"));
                                        item.setInfant(objPerRoom.getInt("cots"));
                                        // Only the exact text "Refundable" marks the room
                                        // refundable; any other value counts as non-refundable.
                                        item.setRefundable(objPerRoom.getString("RefundableStatus").equals("Refundable"));
                                        item.setFreeCancellationCondition(objPerRoom.getString("freeCancellation"));
                                        item.setOtherCancellationCondition(objPerRoom.getString("otherConditions"));


                                        item.setShowRoomTitle(true);
                                        item.setAskForAge(false);
                                        item.setGroupId(i);

                                        arrayListPax.add(item);
                                        isroomTitle = false;

                                    } else {
                                        item.setShowRoomTitle(false);

                                        item.setAskForAge(false);
                                        item.setGroupId(i);
                                        arrayListPax.add(item);
                                    }
                                }

                                // Child rows ask for an age and keep the room's age range so the
                                // form can limit the input.
                                for (int k = 1; k <= valueChild; k++) {
                                    HotelRoomPaxItems item = new HotelRoomPaxItems();

                                    item.setShowRoomTitle(false);

                                    item.setAskForAge(true);
                                    // The default age is one below the maximum, e.g. maxChildAge
                                    // 12 gives 11, until the form returns a real age.
                                    item.setAge((objPerRoom.getInt("maxChildAge")) - 1);

                                    item.setGroupId(i);


                                    item.setMinAge(objPerRoom.getInt("minChildAge"));
                                    item.setMaxAge(objPerRoom.getInt("maxChildAge"));
                                    arrayListPax.add(item);
                                }
                            }
                        }

                        mAdapterPax.notifyDataSetChanged();
                        // updateFareInfo recomputes the totals with the new prices and re-runs the
                        // balance check, which needs agentPurchasePrice set above.
                        updateFareInfo();
                        Animation animRightToLeft = AnimationUtils.loadAnimation(HotelPaxInfoScreen.this, R.anim.transation_right_to_left);
                        mainView.setVisibility(View.VISIBLE);
                        mainView.startAnimation(animRightToLeft);
                    } else {
                        // A non-success status shows the server message and leaves the screen
                        // through the animated back path. A JSON error is only logged, leaving the
                        // main view hidden.
                        new CToast(HotelPaxInfoScreen.this).makeToast(jsonObject.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).show();
                        onBackPress(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                new CToast(HotelPaxInfoScreen.this).makeToast("Failed check availability, try again", Toast.LENGTH_SHORT).show();
                onBackPress(null);
            }
        }, getClass().getSimpleName());
    }

    /**
     * Refreshes start-up data, then redraws the wallet panel and re-runs the booking check from
     * the balance fields. With isRefresh false, as called from onCreate, no dialog is shown, and
     * both callbacks skip the hide because the dialog reference is null.
     */
    public void getWalletInfo(boolean isRefresh) {
        ProgressDialog progressDialog = null;
        if (isRefresh) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Updating...");
            progressDialog.show();
        }

        // The anonymous callback can only capture an effectively final local, hence the copy.
        final ProgressDialog finalProgressDialog = progressDialog;

        requestStartUp(new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                if (finalProgressDialog != null) {
                    finalProgressDialog.hide();
                }
                setWalletInformation();
                isValidateForBooking();
            }

            @Override
            public void onError(VolleyError error) {
                if (finalProgressDialog != null) {
                    finalProgressDialog.hide();
                }
                new CToast(HotelPaxInfoScreen.this).makeToast("Failed to refresh, Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lets the agent set an extra markup. Saving replaces the previous value instead of adding to
     * it, and cancelling leaves it unchanged.
     */
    public void addMarkup() {
        View promptsView = View.inflate(this, R.layout.dialog_flight_add_markup, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        AlertDialog dialog = alertDialogBuilder.create();

        TextInputLayout inputAmount = promptsView.findViewById(R.id.input_flight_markup_amount);

        TextView btnOk = promptsView.findViewById(R.id.btn_ok);
        TextView btnCancel = promptsView.findViewById(R.id.btn_cancel);

        btnOk.setText("Save");
        btnCancel.setVisibility(View.VISIBLE);

        // The current markup is shown only when it is positive; a zero markup opens with an empty
        // field.
        if (additionalMarkup > 0) {
            inputAmount.getEditText().setText(numberFormatter.format(additionalMarkup));
        }

        inputAmount.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputAmount.setErrorEnabled(false);
                inputAmount.setError("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field saves 0, which removes the markup and shows "+ ADD" again. The
                // new value goes straight into updateFareInfo.
                double amount = inputAmount.getEditText().getText().toString().trim().isEmpty() ? 0 : Double.parseDouble(inputAmount.getEditText().getText().toString().trim());

                additionalMarkup = amount;

                updateFareInfo();

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same flow as addMarkup, plus the cap. The note shows the allowed maximum, and the prefill
     * uses the raw double, so 150 appears as "150.0".
     */
    public void addDiscount() {
        View promptsView = View.inflate(this, R.layout.dialog_flight_add_discount, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        AlertDialog dialog = alertDialogBuilder.create();

        TextInputLayout inputAmount = promptsView.findViewById(R.id.input_flight_discount_amount);
        TextView txtNote = promptsView.findViewById(R.id.txt_flight_discount_note);

        txtNote.setText("You can apply maximum " + CURRENCY + " " + formatter.format(maximumDiscount) + " discounts.");

        TextView btnOk = promptsView.findViewById(R.id.btn_ok);
        TextView btnCancel = promptsView.findViewById(R.id.btn_cancel);

        btnOk.setText("Save");
        btnCancel.setVisibility(View.VISIBLE);

        if (discount > 0) {
            inputAmount.getEditText().setText("" + (discount));
        }

        inputAmount.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputAmount.setErrorEnabled(false);
                inputAmount.setError("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                double amount = inputAmount.getEditText().getText().toString().trim().isEmpty() ? 0 : Double.parseDouble(inputAmount.getEditText().getText().toString().trim());

                // For example, with maximumDiscount 300, entering 350 shows the error and keeps
                // the dialog open, while 250 is saved and closes it. Values equal to the cap are
                // accepted.
                if (amount > maximumDiscount) {
                    inputAmount.setError("You crossed maximum discount limit");
                    inputAmount.setErrorEnabled(true);
                    return;
                }

                discount = amount;

                updateFareInfo();

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Redraws the markup and discount links and the two total labels, then re-runs
     * isValidateForBooking. The balance check still compares against agentPurchasePrice, so markup
     * and discount change only what is shown and sent, not whether Wallet is allowed.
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

        // For example, sale price 5000, markup 200 and discount 100 give 5100, which is shown both
        // in the fare box and in the action bar.
        double grandTotal = agentSalePrice + additionalMarkup - discount;

        txtGrandTotal.setText(CURRENCY + " " + formatter.format(grandTotal));
        txtTopAmount.setText(CURRENCY + " " + formatter.format(grandTotal));

        isValidateForBooking();
    }

    /**
     * Shows the card and net-banking buttons only when online payment is enabled. A master user
     * sees the agent balance plus the credit still available. Any other user sees their own
     * balance and no credit row.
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

            // Credit drops only while the balance is negative. For example, balance -1000 with
            // limit 5000 shows 4000 available, while balance 2000 shows the full 5000.
            double availableCredit = CREDIT_LIMIT;

            if (AGENT_BALANCE < 0) {
                availableCredit = AGENT_BALANCE + CREDIT_LIMIT;
            }
            txtCreditLimit.setText(CURRENCY + " " + formatter.format(availableCredit));
            viewCreditLimit.setVisibility(View.VISIBLE);
        } else {
            txtWalletBalance.setText(CURRENCY + " " + formatter.format(USER_BALANCE));
            viewCreditLimit.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether the wallet can cover agentPurchasePrice. A master user needs agent balance
     * plus credit limit to reach it; e.g. 1000 + 4000 = 5000 against a price of 4500 passes. Any
     * other user needs their own balance to cover the price and also the agent's balance plus
     * credit.
     */
    public void isValidateForBooking() {
        if (IS_MASTER_USER) {

            double availableBalance = AGENT_BALANCE + CREDIT_LIMIT;

            if (availableBalance < agentPurchasePrice) {
                isBookingEnable = false;
            } else {
                isBookingEnable = true;
            }
        } else {
            if (USER_BALANCE < agentPurchasePrice) {
                isBookingEnable = false;
            } else {
                double availableBalance = AGENT_BALANCE + CREDIT_LIMIT;
                if (availableBalance < agentPurchasePrice) {
                    isBookingEnable = false;
                } else {
                    isBookingEnable = true;
                }
            }
        }

        // When the wallet cannot pay, Wallet is disabled before the toggle runs, so it is drawn
        // greyed. With online payment on, a Wallet choice is moved to DebitCard and booking stays
        // allowed. Without online payment, the book button is greyed.
        if (!isBookingEnable) {
            btnWallet.setEnabled(false);

            if (sharedPreferences.getBoolean(SharePref.enableOnlinePayment, false)) {
                if (paymentMethod.equals("Wallet")) {
                    isBookingEnable = true;

                    paymentMethod = "DebitCard";
                    setPaymentToggle();

                    cbInternationalCard.setVisibility(View.VISIBLE);
                    cbInternationalCard.setText("I have international debit card");
                }
            } else {
                btnRequestBooking.setCardBackgroundColor(getResources().getColor(R.color.blackText4));
            }
        } else if (!isBookingProcessDone) {
            // Once a booking exists its method stays, and Wallet stays disabled.
            btnWallet.setEnabled(true);

            // With online payment on, the selection is moved back to Wallet whenever the wallet
            // can pay again, even if the user had picked another method.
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
     * Checks run in this order, and each failure stops the booking: every row has a first name,
     * then mobile code, mobile, email present, email valid, balance or forced online method, bank
     * chosen for net banking, and connectivity. Only then does it book or retry payment.
     */
    public void requestBooking(View view) {
        boolean alldone = true;
        // A row counts as filled only once the form has returned a first name for it; the last
        // name is not checked.
        for (int i = 0; i < arrayListPax.size(); i++) {
            if (isNullOrEmpty(arrayListPax.get(i).getfName())) {
                alldone = false;
            }
        }

        if (!alldone) {
            new CToast(this).makeToast("Add pax information", Toast.LENGTH_SHORT).show();
            return;
        }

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

        // Repeats the balance fallback from isValidateForBooking at the moment of booking, in case
        // Wallet is still selected while the balance is short.
        if (!isBookingEnable) {

            Helper.LOG("wallets", "1 - " + paymentMethod);

            btnWallet.setEnabled(false);

            if (sharedPreferences.getBoolean(SharePref.enableOnlinePayment, false)) {
                Helper.LOG("wallets", "2 - " + paymentMethod);

                if (paymentMethod.equals("Wallet")) {
                    Helper.LOG("wallets", "3 - " + paymentMethod);
                    isBookingEnable = true;

                    paymentMethod = "DebitCard";
                    setPaymentToggle();

                    cbInternationalCard.setVisibility(View.VISIBLE);
                    cbInternationalCard.setText("I have international debit card");
                }
            } else {
                Helper.LOG("wallets", "4 - " + paymentMethod);

                if (!isBookingEnable) {

                    Helper.LOG("wallets", "5 - " + paymentMethod);
                    new CToast(this).makeToast("Insufficient wallet balance", Toast.LENGTH_SHORT).type(CToast.ERROR).showIcon(true).show();
                    return;
                }
            }
        }
        // The placeholder entry at index 0 of the bank list is not a valid bank, nor is none.
        if (paymentMethod.equals("NetBanking") && (bankName.equals("Select Bank") || bankName.isEmpty())) {
            new CToast(this).makeToast("Select Bank", Toast.LENGTH_SHORT).type(CToast.DEFAULT).show();
            return;
        }

        if (!Helper.isInternetAvailable(this)) {
            showNoConnection();
            return;
        }

        // After a booking exists, a non-Wallet method skips the confirmation and the new booking
        // request, and launches Payment again for the same booking, counting another attempt.
        if (isBookingProcessDone && !paymentMethod.equals("Wallet")) {
            onlineTransactionTry++;
            redirectToOnlinePayment();
        } else {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("Confirmation")
                    .setMessage("Are you sure you want to book this hotel room(s)?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String reqData = "";
                            // Any running session thread is stopped before the booking is sent.
                            if (sessionThread != null && sessionThread.isAlive()) {
                                sessionThread.interrupt();
                            }

                            // Keeps the screen awake while the reservation and any online payment
                            // are in progress. The flag is cleared on the booking reply, on
                            // payment success and when leaving.
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            Helper.LOG("screenTurn", "-on");

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put(API.Helper.HEADER, getAuthObject());

                                jsonObject.put("agentId", AGENT_ID);
                                jsonObject.put("notificationToken", sharedPreferences.getString(SharePref.FCMToken, ""));
                                jsonObject.put("paymentType", paymentMethod);

                                jsonObject.put("discount", discount);
                                jsonObject.put("AdditionalMarkup", additionalMarkup);
                                jsonObject.put("selectedBank", bankName);

                                // Builds one room entry per title row. groupId counts the title
                                // rows seen so far and selects the matching group's rows from the
                                // whole list for the name, title and child arrays.
                                JSONArray jsonArrayRoom = new JSONArray();
                                int groupId = 0;
                                for (int i = 0; i < arrayListPax.size(); i++) {
                                    if (arrayListPax.get(i).isShowRoomTitle()) {
                                        JSONObject jsonRoom = new JSONObject();
                                        jsonRoom.put("roomId", arrayListPax.get(i).getRoomId());
                                        jsonRoom.put("RatePlanCode", arrayListPax.get(i).getPlanCode());
                                        jsonRoom.put("roomName", arrayListPax.get(i).getRoomName());

                                        jsonRoom.put("leadPaxFname", arrayListPax.get(i).getfName());
                                        jsonRoom.put("leadPaxLname", arrayListPax.get(i).getlName());
                                        jsonRoom.put("isNewUser", isNullOrEmpty(leadPaxId));
                                        jsonRoom.put("leadPax", leadPaxId);

                                        // The same contact details are repeated in every room
                                        // entry.
                                        jsonRoom.put("mobile", getInputValue(inputMobile));
                                        jsonRoom.put("mobileCode", getInputValue(inputMobileCode));
                                        jsonRoom.put("email", getInputValue(inputEmail));

                                        jsonRoom.put("adults", arrayListPax.get(i).getAdult());
                                        jsonRoom.put("child", arrayListPax.get(i).getChild());
                                        jsonRoom.put("cots", arrayListPax.get(i).getInfant());

                                        jsonRoom.put("isSharingBed", arrayListPax.get(i).isSharingBed());
                                        jsonRoom.put("mealCode", arrayListPax.get(i).getMealCode());

                                        // Adult names are "first last" joined by one space, taken
                                        // in list order, with the title row first. The title list
                                        // uses the same filter and order, so both arrays line up
                                        // index by index.
                                        JSONArray jsonArrayList = new JSONArray();
                                        for (HotelRoomPaxItems obj : arrayListPax) {
                                            if (obj.getGroupId() == groupId && !obj.isAskForAge()) {
                                                jsonArrayList.put(obj.getfName() + " " + obj.getlName());
                                            }
                                        }
                                        jsonRoom.put("adultNameList", jsonArrayList);

                                        JSONArray jsonTitleList = new JSONArray();
                                        for (HotelRoomPaxItems obj : arrayListPax) {
                                            if (obj.getGroupId() == groupId && !obj.isAskForAge()) {
                                                jsonTitleList.put(obj.getTitle());
                                            }
                                        }
                                        jsonRoom.put("adultTitleList", jsonTitleList);

                                        // Each child becomes an object with name, age and title,
                                        // using the age returned by the form or the default set
                                        // when the row was built.
                                        JSONArray jsonArrayChildNameAge = new JSONArray();
                                        for (HotelRoomPaxItems obj : arrayListPax) {
                                            if (obj.getGroupId() == groupId && obj.isAskForAge()) {
                                                JSONObject child = new JSONObject();
                                                child.put("name", obj.getfName() + " " + obj.getlName());
                                                child.put("age", obj.getAge());
                                                child.put("title", obj.getTitle());
                                                jsonArrayChildNameAge.put(child);
                                            }
                                        }
                                        jsonRoom.put("childNameList", jsonArrayChildNameAge);

                                        jsonArrayRoom.put(jsonRoom);

                                        groupId++;
                                    }
                                }

                                jsonObject.put("Rooms", jsonArrayRoom);

                                jsonObject.put("UID", uId);
                                jsonObject.put("traceId", traceId);

                                reqData = jsonObject.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Helper.LOG("reqDataGenerateBooking", "-" + reqData);

                            // The saved card kind and box state are removed before sending, so a
                            // later card selection starts without them. paymentMethod itself keeps
                            // its value.
                            sharedPreferences.edit().remove(SharePref.Card_Name).commit();
                            sharedPreferences.edit().remove(SharePref.Card_Check).commit();
                            final ProgressDialog progressDialog = new ProgressDialog(HotelPaxInfoScreen.this);
                            progressDialog.setMessage("Reserve your room(s), please wait...");
                            progressDialog.show();
                            requestApi(reqData, API.Hotel.GENETATE_BOOKING, new RequestApiInterface() {
                                @Override
                                public void onResponse(String response) {
                                    progressDialog.hide();
                                    try {
                                        // The screen-on flag is cleared as soon as the server
                                        // replies, whatever the status.
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                        Helper.LOG("screenTurn", "-off");

                                        JSONObject jsonObject = new JSONObject(response);
                                        Helper.LOG("bookingHotelResp", ":" + response);
                                        if (jsonObject.getInt(API.Helper.STATUS) == API.SUCCESS) {
                                            JSONObject objData = jsonObject.getJSONObject("Data");

                                            hotelBookingId = objData.getString("HotelBookingId");
                                            hotelBookingRef = objData.getString("BookingReferenceNumber");
                                            onlineAgentPurchasePrice = objData.getDouble("OnlineAgentPaymentPurchasePrice");

                                            Helper.LOG("onlineAgntPurchasePrice", ":" + onlineAgentPurchasePrice);

                                            // Set before branching, so a later book press with a
                                            // non-Wallet method retries payment instead of booking
                                            // again.
                                            isBookingProcessDone = true;
                                            // For online methods, Wallet is disabled and re-styled
                                            // so it cannot be chosen for a booking that already
                                            // exists, and Payment is launched. Wallet bookings go
                                            // straight to HotelBookRoomScreen with empty payment
                                            // ids.
                                            if (!paymentMethod.equals("Wallet")) {
                                                btnWallet.setEnabled(false);
                                                setPaymentToggle();
                                                onlineTransactionTry++;
                                                redirectToOnlinePayment();
                                            } else {
                                                Intent intent = new Intent(HotelPaxInfoScreen.this, HotelBookRoomScreen.class);
                                                intent.putExtra("bookingId", hotelBookingId);
                                                intent.putExtra("refNo", hotelBookingRef);

                                                intent.putExtra("uid", uId);
                                                intent.putExtra("traceId", traceId);

                                                intent.putExtra("paymentId", "");
                                                intent.putExtra("bankRefNo", "");

                                                startActivity(intent);
                                            }
                                        } else {

                                            // A missing or unreadable isTryAgain counts as false,
                                            // which takes the final-failure path.
                                            boolean isTryAgain = false;
                                            try {
                                                isTryAgain = jsonObject.getBoolean("isTryAgain");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // Final failure disables the book button and offers
                                            // two exits: search again returns result 104, exit
                                            // returns 103. With isTryAgain true, only an error
                                            // dialog is shown and the button stays usable.
                                            if (!isTryAgain) {
                                                isBookingEnable = false;
                                                btnRequestBooking.setCardBackgroundColor(getResources().getColor(R.color.blackText4));
                                                btnRequestBooking.setEnabled(false);
                                                btnRequestBooking.setClickable(false);

                                                new androidx.appcompat.app.AlertDialog.Builder(HotelPaxInfoScreen.this)
                                                        .setTitle(Html.fromHtml("<b>" + "Booking Failure" + "</b>"))
                                                        .setCancelable(false)
                                                        .setMessage("Error: " + jsonObject.getString(API.Helper.MESSAGE) + "\nMessage: " + jsonObject.getString(API.Helper.ERROR))
                                                        .setPositiveButton("OK, Search again", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int i) {
                                                                setResult(104);
                                                                finish();
                                                            }
                                                        }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int i) {
                                                        setResult(103);
                                                        finish();
                                                    }
                                                }).show();
                                            } else {
                                                new androidx.appcompat.app.AlertDialog.Builder(HotelPaxInfoScreen.this)
                                                        .setTitle(Html.fromHtml("<b>" + "Error" + "</b>"))
                                                        .setMessage("Error: " + jsonObject.getString(API.Helper.MESSAGE) + "\nMessage: " + jsonObject.getString(API.Helper.ERROR))
                                                        .setPositiveButton("OK, try again", null).show();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    progressDialog.hide();
                                    new CToast(HotelPaxInfoScreen.this).makeToast("Failed to book room(s), Try again", Toast.LENGTH_SHORT).show();
                                }
                            }, getClass().getSimpleName());
                        }
                    })
                    .setNegativeButton("No", null).show();
        }
    }

    /**
     * The amount comes from the booking reply, not from the displayed total. With a limit of 3,
     * the first two launches are silent and the third shows the "last chance" toast before opening
     * Payment.
     */
    public void redirectToOnlinePayment() {

        if (onlineTransactionTry == MAXIMUM_TRANSACTION_TRY) {
            new CToast(this).makeToast("You have last chance to book this hotel room(s)", Toast.LENGTH_SHORT).type(CToast.INFO).showIcon(true).show();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Helper.LOG("screenTurn", "-on");
        Intent intent = new Intent(this, Payment.class);
        intent.putExtra(Payment.AMOUNT, String.valueOf(onlineAgentPurchasePrice));
        intent.putExtra(Payment.MOP, paymentMethod);
        intent.putExtra(Payment.PRODUCT, AppUtils.PaymentProduct.HOTEL);
        intent.putExtra(Payment.PRODUCT_ID, hotelBookingId);
        intent.putExtra(Payment.TXN_NO, hotelBookingRef);

        intent.putExtra(Payment.BANK, bankName);
        startActivityForResult(intent, REQUEST_PAYMENT_CODE);
    }

    /**
     * Handles two results. From the pax form it fills the chosen row and, for row 0, the lead
     * guest id and contact fields. From Payment it continues to HotelBookRoomScreen on success, or
     * shows a dialog whose kind depends on the attempt count.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_ADD_PAX && resultCode == RESULT_OK) {
            int position = intent.getIntExtra(FlightPaxFormScreen.POSITION, 0);

            String fName = intent.getStringExtra(HotelPaxFormScreen.FNAME);
            String lName = intent.getStringExtra(HotelPaxFormScreen.LNAME);
            String title = intent.getStringExtra(HotelPaxFormScreen.TITLE);

            Helper.LOG("titles", "got - " + title);
            int age = intent.getIntExtra(FlightPaxFormScreen.AGE, 0);

            // The row is updated in place. The age is applied only to child rows, so an adult row
            // ignores the returned 0 default.
            HotelRoomPaxItems item = arrayListPax.get(position);
            item.setfName(fName);
            item.setlName(lName);
            item.setTitle(title);
            if (item.isAskForAge()) {
                item.setAge(age);
            }

            // Only row 0 is the lead guest. Its customer id replaces leadPaxId, and the contact
            // fields are filled when values come back. Plus signs and spaces are stripped, e.g.
            // "+44 " becomes "44" and "12 34" becomes "1234". Empty or missing values leave the
            // fields as they were.
            if (position == 0) {
                leadPaxId = intent.getStringExtra(FlightPaxFormScreen.C_ID);

                String mobileCode = intent.getStringExtra(FlightPaxFormScreen.MOBILE_CODE);
                String mobile = intent.getStringExtra(FlightPaxFormScreen.MOBILE);
                String email = intent.getStringExtra(FlightPaxFormScreen.EMAIl);
                if (mobileCode != null && !mobileCode.isEmpty()) {
                    inputMobileCode.getEditText().setText(mobileCode.replace("+", "").replace(" ", ""));
                }
                if (mobile != null && !mobile.isEmpty()) {
                    inputMobile.getEditText().setText(mobile.replace(" ", "").replace("+", ""));
                }
                if (email != null && !email.isEmpty()) {
                    inputEmail.getEditText().setText(email);
                }
            }
            mAdapterPax.notifyDataSetChanged();
        } else if (requestCode == REQUEST_PAYMENT_CODE) {

            // Only RESULT_OK with status "success" completes the booking. Any other status shows
            // the gateway's payment id, status and error, and RESULT_CANCELED shows a cancellation
            // note. Other result codes are ignored.
            if (resultCode == Activity.RESULT_OK) {
                if (intent.getStringExtra(Payment.STATUS).equals("success")) {

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Helper.LOG("screenTurn", "-off");

                    Helper.LOG("paymentResp", "hotel PID :" + intent.getStringExtra(Payment.PAYMENT_ID));
                    Helper.LOG("paymentResp", "hotel Bank_Ref_No :" + intent.getStringExtra(Payment.BANK_REF_NO));
                    Intent intentBookRoom = new Intent(this, HotelBookRoomScreen.class);
                    intentBookRoom.putExtra("bookingId", hotelBookingId);
                    intentBookRoom.putExtra("refNo", hotelBookingRef);

                    intentBookRoom.putExtra("uid", uId);
                    intentBookRoom.putExtra("traceId", traceId);

                    intentBookRoom.putExtra("paymentId", intent.getStringExtra(Payment.PAYMENT_ID));
                    intentBookRoom.putExtra("bankRefNo", intent.getStringExtra(Payment.BANK_REF_NO));

                    startActivity(intentBookRoom);
                } else {
                    // If reading the extras fails, the message stays "Unknown" and the failure is
                    // only logged.
                    String message = "Unknown";
                    try {
                        message = "paymentId: " + intent.getStringExtra(Payment.PAYMENT_ID);
                        message += " / status: " + intent.getStringExtra(Payment.STATUS);
                        message += " / error: " + intent.getStringExtra(Payment.ERROR);
                    } catch (Exception e) {
                        Helper.LOG("PayuResponse", "failedTrans :" + e.getMessage());
                    }

                    paymentDialog("Gateway response: " + message);
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                paymentDialog("Error : user cancelled the transaction");
            }
        }
    }

    /**
     * While attempts remain, the dismissible cancel dialog lets the user press book again. At the
     * limit the final dialog ends the screen. For example, the third failed payment shows the
     * final dialog.
     */
    public void paymentDialog(String message) {
        this.paymentNote = message;
        if (onlineTransactionTry == MAXIMUM_TRANSACTION_TRY) {
            paymentFailedDialog(message);
        } else {
            paymentCancelDialog(message);
        }
    }

    /**
     * The dialog cannot be cancelled; its only button closes the screen with result code 101.
     */
    public void paymentFailedDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_payment);

        TextView txtStatus = dialog.findViewById(R.id.txt_payment_status);
        TextView txtMessage = dialog.findViewById(R.id.txt_payment_message);
        TextView txtNotes = dialog.findViewById(R.id.txt_payment_notes);

        TextView txtOk = dialog.findViewById(R.id.txt_payment_ok);

        txtStatus.setText(Html.fromHtml("<b>" + AppUtils.STRING.TRANSACTION_CANCELLED + "</b>"));
        txtMessage.setText("Gateway response: " + message);
        txtNotes.setText(R.string.payment_notes);

        txtOk.setText("Ok & Search again");

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(101);
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Non-cancellable but closable with its button, leaving the screen open so payment can be
     * retried.
     */
    public void paymentCancelDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_payment_cancel);

        TextView txtStatus = dialog.findViewById(R.id.txt_payment_status);
        TextView txtMessage = dialog.findViewById(R.id.txt_payment_message);
        TextView txtNotes = dialog.findViewById(R.id.txt_payment_notes);

        TextView txtOk = dialog.findViewById(R.id.txt_payment_ok);

        txtStatus.setText("Payment Failed");
        txtMessage.setText(message);
        txtNotes.setText(R.string.payment_notes);

        txtOk.setText("Ok, Got it");

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same attempt rule as paymentDialog, shown as alert dialogs. At the limit the screen closes
     * with result 104; otherwise the message is shown and the screen stays open.
     */
    public void onPaymentFailed(String message) {
        this.paymentNote = message;
        Helper.LOG("Payment Failed", message);

        if (onlineTransactionTry == MAXIMUM_TRANSACTION_TRY) {

            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(Html.fromHtml("<b>" + AppUtils.STRING.TRANSACTION_CANCELLED + "</b>"))
                    .setCancelable(false)
                    .setMessage(AppUtils.STRING.TRANSACTION_CANCELLED_MSG)
                    .setPositiveButton("Ok & Search again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            setResult(104);
                            finish();
                        }
                    }).show();
        } else {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle("Payment Failed")
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton("Ok, Got it", null).show();
        }
    }

    /**
     * Clears the screen-on flag and card preferences, then hands off to onBackPress so the
     * slide-out animation runs before finish.
     */
    @Override
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Helper.LOG("screenTurn", "-off");
        sharedPreferences.edit().remove(SharePref.Card_Name).commit();
        sharedPreferences.edit().remove(SharePref.Card_Check).commit();
        onBackPress(null);
    }

    /**
     * Also used as a view click handler, which is why it takes a View; code calls it with null. It
     * cancels requests tagged with the class name, which are the availability and booking
     * requests, and finishes only when the slide-out animation ends.
     */
    public void onBackPress(View view) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Helper.LOG("screenTurn", "-off");

        sharedPreferences.edit().remove(SharePref.Card_Name).commit();
        sharedPreferences.edit().remove(SharePref.Card_Check).commit();
        cancelNetworkRequest(getClass().getSimpleName());
        Animation animLeftToRight = AnimationUtils.loadAnimation(this, R.anim.transation_left_to_right);
        mainView.startAnimation(animLeftToRight);
        animLeftToRight.setAnimationListener(new Animation.AnimationListener() {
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
    }

    /**
     * Paints the selected method in the active colours and bold text and the rest plainly, using
     * each label's view tag as its text. It also shows the bank drop-down only for NetBanking and,
     * for non-card methods, drops the stored card choice.
     */
    private void setPaymentToggle() {

        // A disabled Wallet is always drawn greyed, even if paymentMethod still says Wallet.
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

        // Both card variants highlight the same button, so the international box alone tells them
        // apart.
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

        // Leaving NetBanking empties bankName, so an old bank is never sent with another method.
        if (paymentMethod.equals("NetBanking")) {
            viewDropDownNetBanking.setVisibility(View.VISIBLE);
        } else {
            viewDropDownNetBanking.setVisibility(View.GONE);
            bankName = "";
        }

        // Non-card methods hide and uncheck the international box and remove the saved card keys,
        // so a later card choice starts unchecked.
        if (paymentMethod.equals("Wallet") || paymentMethod.equals("UPI") || paymentMethod.equals("NetBanking")) {
            cbInternationalCard.setVisibility(View.GONE);

            sharedPreferences.edit().remove(SharePref.Card_Name).commit();
            sharedPreferences.edit().remove(SharePref.Card_Check).commit();
            cbInternationalCard.setChecked(false);
        }
    }
}
