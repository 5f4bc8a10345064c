/*
 * Runs the wallet top-up screen: the user enters an amount and an optional note, picks a mode of
 * payment and, for net banking, a bank from a list fetched once and cached. onProceedClick
 * validates the input and asks for confirmation. topRecharge then asks the server for a recharge
 * id and transaction number and hands them to the Payment activity. Its result comes back through
 * onActivityResult to onPaymentSuccess, which reports the outcome to the server. modeOfPayment,
 * bankName and isMOPSelect are shared by the click handlers, while the card choice is mirrored in
 * the shared preference keys Card_Name and Card_Check.
 */
package com.dordevo.bontonb2b.Activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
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

public class TopUpScreen extends BaseActivity {


    @BindView(R.id.view_topup_payment_online)
    View btnOnline;

    /**
     * Amount field, checked live by its watcher and again in onProceedClick before anything is
     * sent.
     */
    @BindView(R.id.input_topup_amount)
    TextInputLayout inputAmount;

    @BindView(R.id.input_topup_note)
    TextInputLayout inputNote;

    /**
     * The four tappable payment rows; each click handler sets modeOfPayment and then calls
     * setPaymentToggle to restyle all rows.
     */
    @BindView(R.id.view_upi)
    View viewUpi;

    @BindView(R.id.view_debitCard)
    View viewDebitCard;

    @BindView(R.id.view_creditCard)
    View viewCreditCard;

    @BindView(R.id.view_netBanking)
    View viewNetBanking;

    /**
     * Holds the bank spinner; shown by showBankList and hidden by setPaymentToggle whenever the
     * mode is not NetBanking.
     */
    @BindView(R.id.view_dropDownNetBanking)
    View viewDropDownNetBanking;

    /**
     * Icons and labels tinted by setPaymentToggle; each label's view tag holds its plain caption,
     * which is redrawn in bold when its row is active.
     */
    @BindView(R.id.img_topup_upi)
    ImageView imgUpi;

    @BindView(R.id.img_topup_net_banking)
    ImageView imgNetBanking;

    @BindView(R.id.img_topup_credit_Card)
    ImageView imgCreditCard;

    @BindView(R.id.img_topup_debit_card)
    ImageView imgDebitCard;

    @BindView(R.id.spinner)
    Spinner spinner;

    @BindView(R.id.txt_topup_upi)
    TextView txtUpi;

    @BindView(R.id.txt_topup_debit_card)
    TextView txtDebitCard;

    @BindView(R.id.txt_topup_credit_Card)
    TextView txtCreditCard;

    @BindView(R.id.txt_topup_net_banking)
    TextView txtNetBanking;

    /**
     * Shown only after a card row is tapped with a gateway other than "payumoney"; switches
     * between the domestic and international card modes.
     */
    @BindView(R.id.cb_international_card)
    CheckBox cbInternationalCard;

    /**
     * Cached bank names with the "Select Bank" placeholder at index 0; a non-empty list makes
     * showNetBankList reuse it instead of fetching again.
     */
    ArrayList<String> arrBankList = new ArrayList<>();

    /**
     * Chosen bank name, or "" whenever the mode is not NetBanking; it can also hold the
     * placeholder, which onProceedClick rejects.
     */
    String bankName = "";
    /**
     * Set from the pre-recharge response in topRecharge and sent back with every outcome report;
     * null until that request succeeds.
     */
    private String rechargeId;
    /**
     * Receives the Payment activity's bank reference number, not the transaction number from
     * topRecharge, and is shown in the warning dialogs.
     */
    private String txnId;

    /**
     * One of "", "UPI", "DebitCard", "InternationalDebitCard", "CreditCard",
     * "InternationalCreditCard" or "NetBanking"; drives row styling and is sent as "mop".
     */
    String modeOfPayment  = "";
    /**
     * Parsed only for validation in onProceedClick; the request sends the field's trimmed text
     * instead.
     */
    double amount = 0;

    public static final int REQUEST_PAYMENT_CODE = 1;
    /**
     * Last payment outcome, kept so the retry in rechargeFailed can resend the same values.
     */
    private String paymentStatus;
    private String errors;
    private String paymentId;

    /**
     * Becomes true on the first tap of any payment row and is never reset to false.
     */
    boolean isMOPSelect = false;

    /**
     * True when the last Payment result had status "success"; makes leaving the screen show a
     * warning first.
     */
    private boolean isPaymentDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since the bound fields are looked up in the
        // content view.
        setContentView(R.layout.activity_top_up_screen);
        onActivityStart();
        ButterKnife.bind(this);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Clears card keys left by an earlier visit; a stale Card_Check of true would otherwise
        // make the first card tap pick an international mode.
        sharedPreferences.edit().remove(SharePref.Card_Name).commit();
        sharedPreferences.edit().remove(SharePref.Card_Check).commit();

        // Only a visual warning: onProceedClick does not check the note length.
        inputNote.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 200) {
                    inputNote.setErrorEnabled(true);
                    inputNote.setError("Maximum character limit is 200");
                }  else {
                    inputNote.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The local amount shadows the field, and a parse failure leaves it at 0. For example ""
        // gives "Enter amount", while "abc" or "0.5" both give "Enter valid amount".
        inputAmount.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                double amount = 0;
                try {
                    amount = Double.parseDouble(text);
                } catch (Exception e){}

                // Error display is switched on first so either message can show; only the valid
                // branch switches it off.
                inputAmount.setErrorEnabled(true);
                if(text.length()==0) {
                    inputAmount.setError("Enter amount");
                } else if (amount<1) {
                    inputAmount.setError("Enter valid amount");
                } else
                    inputAmount.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cbInternationalCard.setVisibility(View.GONE);

        // Maps the stored card name to a mode: "debit_international" becomes
        // InternationalDebitCard when checked and DebitCard when unchecked. For "debit_normal",
        // "credit_normal" or a missing name the mode stays unchanged. Card_Check is stored so a
        // later card tap can restore the international mode. setPaymentToggle is not needed here,
        // because both variants highlight the same row.
        cbInternationalCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    sharedPreferences.edit().putBoolean(SharePref.Card_Check, true).commit();
                    if (sharedPreferences.getString(SharePref.Card_Name, "").equals("debit_international")){
                        modeOfPayment = "InternationalDebitCard";
                    } else if (sharedPreferences.getString(SharePref.Card_Name, "").equals("credit_international")){
                        modeOfPayment = "InternationalCreditCard";
                    }
                } else {
                    sharedPreferences.edit().putBoolean(SharePref.Card_Check, false).commit();
                    if (sharedPreferences.getString(SharePref.Card_Name, "").equals("debit_international")) {
                        modeOfPayment = "DebitCard";
                    } else if (sharedPreferences.getString(SharePref.Card_Name, "").equals("credit_international")) {
                        modeOfPayment = "CreditCard";
                    }
                }
            }
        });

        viewUpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMOPSelect = true;
                modeOfPayment = "UPI";
                setPaymentToggle();
            }
        });

        // With the "payumoney" gateway the checkbox is hidden and plain DebitCard is used.
        // Otherwise the checkbox is shown and the mode is derived from Card_Check.
        viewDebitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMOPSelect = true;
                if ((sharedPreferences.getString(SharePref.PaymentGateWay, "")).equals("payumoney")) {
                    cbInternationalCard.setVisibility(View.GONE);
                    sharedPreferences.edit().putString(SharePref.Card_Name, "debit_normal").commit();
                    modeOfPayment = "DebitCard";
                } else {
                    cbInternationalCard.setVisibility(View.VISIBLE);
                    cbInternationalCard.setText("I have international debit card");
                    sharedPreferences.edit().putString(SharePref.Card_Name, "debit_international").commit();
                    // A mode that is already DebitCard stays. Any other mode is derived from
                    // Card_Check: coming from InternationalCreditCard with the box checked gives
                    // InternationalDebitCard, which matches the box, since its checked state is
                    // not reset.
                    if (!modeOfPayment.equals("DebitCard")) {
                        if (sharedPreferences.getBoolean(SharePref.Card_Check, false)) {
                            modeOfPayment = "InternationalDebitCard";
                        } else {
                            modeOfPayment = "DebitCard";
                        }
                    }
                }
                setPaymentToggle();
            }
        });

        viewCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMOPSelect = true;
                // Same rules as the debit row, with the credit names.
                if ((sharedPreferences.getString(SharePref.PaymentGateWay, "")).equals("payumoney")) {
                    cbInternationalCard.setVisibility(View.GONE);
                    sharedPreferences.edit().putString(SharePref.Card_Name, "credit_normal").commit();
                    modeOfPayment = "CreditCard";
                    bankName = "";
                } else {
                    cbInternationalCard.setVisibility(View.VISIBLE);
                    cbInternationalCard.setText("I have international credit card");
                    sharedPreferences.edit().putString(SharePref.Card_Name, "credit_international").commit();
                    if (!modeOfPayment.equals("CreditCard")) {
                        if (sharedPreferences.getBoolean(SharePref.Card_Check, false)) {
                            modeOfPayment = "InternationalCreditCard";
                        } else {
                            modeOfPayment = "CreditCard";
                        }
                    }
                }
                setPaymentToggle();
            }
        });

        // setPaymentToggle keeps the dropdown visible for NetBanking, so calling it after
        // showNetBankList does not hide a list that has just been shown.
        viewNetBanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMOPSelect = true;
                modeOfPayment = "NetBanking";
                showNetBankList();
                setPaymentToggle();
            }
        });
    }

    /**
     * Uses the cached list when there is one; otherwise it fetches the list only when the network
     * is reachable, or shows the inherited no-connection message.
     */
    public void showNetBankList() {
        if (arrBankList.size() > 0) {
            showBankList();
        } else {
            if (Helper.isInternetAvailable(this)) {
                showBankDetailsList();
            } else
                showNoConnection();
        }
    }

    /**
     * Builds a request from the auth header, agent id and bank-list data type; if building the
     * JSON throws, the request stays "" and is still sent.
     */
    public void showBankDetailsList() {

        String request = "";

        try {

            JSONObject js = new JSONObject();

            js.put(API.Helper.HEADER, getAuthObject());
            js.put("agentId", AGENT_ID);
            js.put("dataType", API.Data.BANK_LIST);

            request = js.toString();

        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        // Hidden in both callbacks.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        requestApi(request, API.UserUtility.GET_MULTIPLE_DATA, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                progressDialog.hide();
                try {

                    JSONObject resObj = new JSONObject(response);

                    if (resObj.getInt(API.Helper.STATUS) == API.SUCCESS) {

                        // A missing "bankList" throws JSONException, which is caught below, so the
                        // cache stays as it was and no message is shown.
                        JSONArray result = resObj.getJSONArray("bankList");

                        // Clearing first keeps a repeated fetch from appending duplicate banks.
                        arrBankList.clear();

                        for (int i = 0; i < result.length(); i++) {

                            // Each element is taken by its string form, so a non-string entry
                            // would appear as its JSON text.
                            arrBankList.add(result.get(i).toString());
                        }

                        // The placeholder is added only when banks exist, so the default selection
                        // 0 forces an explicit choice. For example, a response of ["A","B"] gives
                        // ["Select Bank","A","B"].
                        if(arrBankList.size()>0) {
                            arrBankList.add(0, "Select Bank");
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(TopUpScreen.this, R.layout.spinner_value, arrBankList);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner.setAdapter(adapter);
                            spinner.setSelection(0);

                            showBankList();
                        } else
                            new CToast(TopUpScreen.this).makeToast("Multi bank list available", Toast.LENGTH_SHORT).show();
                    } else
                        new CToast(TopUpScreen.this).makeToast("Failed to load bank details, try again", Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // On a failed request the cache stays empty, so the next net-banking tap fetches
                // again.
                progressDialog.hide();
                new CToast(TopUpScreen.this).makeToast("Failed to load bank list, try again", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    /**
     * Called only while arrBankList is non-empty, which happens only after the adapter is set, so
     * the spinner has a selected item. Each call replaces the previous listener.
     */
    public void showBankList() {
        viewDropDownNetBanking.setVisibility(View.VISIBLE);
        // bankName starts at the spinner's current bank: the listener does not fire for a
        // selection that stays the same, as after switching back to net banking.
        bankName = spinner.getSelectedItem().toString();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Also fires for position 0, which sets bankName to the placeholder.
                bankName = adapterView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Checks run in a fixed order: amount, then payment mode, then bank for net banking, then
     * connectivity. The first failure shows its message and stops the method.
     */
    public void onProceedClick(View view) {

        if(inputAmount.getEditText().getText().toString().isEmpty()) {
            inputAmount.setErrorEnabled(true);
            inputAmount.setError("Enter amount");
            return;
        } else {
            try {
                // Any text that fails to parse is treated as 0, so it falls into the "Enter valid
                // amount" check below.
                amount = Double.parseDouble(inputAmount.getEditText().getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                amount = 0;
            }

            if(amount<1) {
                inputAmount.setErrorEnabled(true);
                inputAmount.setError("Enter valid amount");
                return;
            }
        }

        if(!isMOPSelect) {
            new CToast(TopUpScreen.this).makeToast("Select Payment Mode", Toast.LENGTH_SHORT).type(CToast.DEFAULT).show();
            return;
        }
        // Both "" and the placeholder count as no bank chosen.
        if(modeOfPayment.equals("NetBanking")) {
            if(bankName.equals("Select Bank") || bankName.isEmpty()) {
                new CToast(TopUpScreen.this).makeToast("Select Bank", Toast.LENGTH_SHORT).type(CToast.DEFAULT).show();
                return;
            }
        }

        if (Helper.isInternetAvailable(this)) {

            // Only "Yes" starts topRecharge; "No" just closes the dialog.
            new AlertDialog.Builder(this).setTitle("Confirmation").setMessage("Are you sure you want to proceed with this payment?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    topRecharge();
                }
            }).setNegativeButton("No", null).show();
        } else
            showNoConnection();
    }

    /**
     * Sends the trimmed amount text rather than the parsed number, so "  100 " goes out as "100".
     * The Payment activity later receives the amount the server returns.
     */
    public void topRecharge() {

        String request = "";

        try {

            JSONObject js = new JSONObject();

            js.put(API.Helper.HEADER, getAuthObject());
            js.put("amount", inputAmount.getEditText().getText().toString().trim());
            js.put("note", inputNote.getEditText().getText().toString().trim());
            js.put("mop", modeOfPayment);
            js.put("bankName", bankName);

            request = js.toString();

            Helper.LOG("cardSelect", "Request-" + js.toString());

        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        requestApi(request, API.UserUtility.TOPUP_RECHARGE_BEFORE, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {

                try {
                    progressDialog.hide();

                    // Card keys are cleared as soon as the server answers, whether it accepted the
                    // request or not, before the body is parsed.
                    sharedPreferences.edit().remove(SharePref.Card_Name).commit();
                    sharedPreferences.edit().remove(SharePref.Card_Check).commit();

                    JSONObject resObj = new JSONObject(response);

                    if (resObj.getInt(API.Helper.STATUS) == API.SUCCESS) {

                        // Kept in the field because onPaymentSuccess must send it back when
                        // reporting the result.
                        rechargeId = resObj.getString("rechargeReqId");
                        String txnNo = resObj.getString("transactionNo");
                        String amt = resObj.getString("amount");

                        // The Payment activity receives the server's amount and transaction number
                        // together with the mode and bank chosen here.
                        Intent i = new Intent(TopUpScreen.this, Payment.class);
                        i.putExtra(Payment.AMOUNT, amt);
                        i.putExtra(Payment.MOP, modeOfPayment);
                        i.putExtra(Payment.PRODUCT, AppUtils.PaymentProduct.WALLET);
                        i.putExtra(Payment.PRODUCT_ID, rechargeId);
                        i.putExtra(Payment.TXN_NO, txnNo);
                        i.putExtra(Payment.BANK, bankName);
                        // The result arrives in onActivityResult under REQUEST_PAYMENT_CODE.
                        startActivityForResult(i, REQUEST_PAYMENT_CODE);

                    } else
                        new CToast(TopUpScreen.this).makeToast(resObj.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                progressDialog.hide();
                new CToast(TopUpScreen.this).makeToast("Failed to topup recharge, try again", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    /**
     * Serves both the on-screen back control and the system back key, which passes null. After a
     * successful payment, "Leave" finishes the screen and "Stay" keeps it open.
     */
    public void onBackPress(View view) {

        sharedPreferences.edit().remove(SharePref.Card_Name).commit();
        sharedPreferences.edit().remove(SharePref.Card_Check).commit();

        if (isPaymentDone) {
            new AlertDialog.Builder(this)
                    .setTitle(Html.fromHtml("<b>Warning</b>"))
                    .setMessage(Html.fromHtml("Looks like your bank transaction is complete, but the recharge amount has not been added to the walled. Please note your payment ID: <b>" + paymentId + "</b> and Txn No. <b>" + txnId + "</b> for future reference and contact our sales executive for support."))
                    .setPositiveButton("Leave", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("Stay", null)
                    .show();
        } else
            finish();
    }

    /**
     * super is not called; onBackPress decides whether the screen finishes.
     */
    @Override
    public void onBackPressed() {

        sharedPreferences.edit().remove(SharePref.Card_Name).commit();
        sharedPreferences.edit().remove(SharePref.Card_Check).commit();

        onBackPress(null);
    }

    /**
     * For RESULT_OK, data must carry a STATUS extra, because equals is called on it. Both branches
     * forward the same extras. A cancel is reported as "failed" with empty ids, and other result
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PAYMENT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getStringExtra(Payment.STATUS).equals("success")) {
                    // BANK_REF_NO arrives as the txnId parameter and PAYMENT_ID as paymentId.
                    onPaymentSuccess(data.getStringExtra(Payment.STATUS), data.getStringExtra(Payment.ERROR), data.getStringExtra(Payment.BANK_REF_NO), data.getStringExtra(Payment.PAYMENT_ID));
                } else {
                    onPaymentSuccess(data.getStringExtra(Payment.STATUS), data.getStringExtra(Payment.ERROR), data.getStringExtra(Payment.BANK_REF_NO), data.getStringExtra(Payment.PAYMENT_ID));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                onPaymentSuccess("failed", "User cancelled", "", "");
            }
        }
    }

    /**
     * Reports every payment outcome, not only success, to the TOPUP_RECHARGE endpoint. The
     * arguments are stored first so rechargeFailed can retry with them. status must be non-null.
     * For example, a cancel sets isPaymentDone to false, so back then leaves without a warning.
     */
    public void onPaymentSuccess(String status, String errors, String txnId, String paymentId) {

        this.paymentStatus = status;
        this.errors = errors;
        this.txnId = txnId;
        this.paymentId = paymentId;
        isPaymentDone = status.equals("success");
        String request = "";

        try {

            JSONObject js = new JSONObject();

            js.put(API.Helper.HEADER, getAuthObject());
            // org.json's put drops the key when the value is null, so a missing extra such as
            // ERROR leaves "error" out of the request.
            js.put("rechargeId", rechargeId);
            js.put("paymentStatus", status);
            js.put("error", errors);
            js.put("transactionNumber", txnId);
            js.put("refNo", paymentId);

            request = js.toString();

        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        requestApi(request, API.UserUtility.TOPUP_RECHARGE, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                progressDialog.hide();

                try {

                    JSONObject resObj = new JSONObject(response);

                    // On success the caller gets RESULT_OK and the screen closes.
                    if (resObj.getInt(API.Helper.STATUS) == API.SUCCESS) {
                        new CToast(TopUpScreen.this).makeToast(resObj.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).type(CToast.SUCCESS).showIcon(true).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // A server-side refusal shows a dialog that cannot be dismissed; OK
                        // finishes without setResult, so the caller sees the default
                        // RESULT_CANCELED.
                        new AlertDialog.Builder(TopUpScreen.this).setTitle("Recharge Failed").setMessage(resObj.getString(API.Helper.MESSAGE))
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                // A failed request keeps the screen open and offers a retry through
                // rechargeFailed.
                progressDialog.hide();
                rechargeFailed();
                new CToast(TopUpScreen.this).makeToast("Failed to recharge your wallet, try again", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }


    /**
     * "Try again" resends the stored outcome for the same rechargeId. "Cancel" leaves the screen
     * open with isPaymentDone unchanged, so back still warns after a successful payment.
     */
    public void rechargeFailed() {
        new AlertDialog.Builder(this)
                .setTitle(Html.fromHtml("<b>Recharge failed</b>"))
                .setMessage(Html.fromHtml("Looks like your bank transaction is complete, but the recharge amount has not been added to the walled. Please note your payment ID: <b>" + paymentId + "</b> and Txn No. <b>" + txnId + "</b> for future reference and contact our sales executive for support."))
                .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPaymentSuccess(paymentStatus, errors, txnId, paymentId);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Each of the four rows is drawn either active or plain, depending on whether modeOfPayment
     * matches it; a card row is active for both its domestic and international variants.
     */
    private void setPaymentToggle() {
        if (modeOfPayment.equals("UPI")) {
            viewUpi.setBackgroundColor(getResources().getColor(R.color.activePayment));
            imgUpi.setColorFilter(ContextCompat.getColor(this, R.color.linkColor), android.graphics.PorterDuff.Mode.SRC_IN);
            txtUpi.setTextColor(getResources().getColor(R.color.linkColor));
            txtUpi.setText(Html.fromHtml("<b>"+txtUpi.getTag().toString()+"</b>"));
        } else {
            viewUpi.setBackgroundColor(Color.TRANSPARENT);
            imgUpi.setColorFilter(ContextCompat.getColor(this, R.color.blackText1), android.graphics.PorterDuff.Mode.SRC_IN);
            txtUpi.setTextColor(getResources().getColor(R.color.blackText1));
            txtUpi.setText(Html.fromHtml(txtUpi.getTag().toString()));
        }

        if (modeOfPayment.equals("DebitCard") || modeOfPayment.equals("InternationalDebitCard")) {
            viewDebitCard.setBackgroundColor(getResources().getColor(R.color.activePayment));
            imgDebitCard.setColorFilter(ContextCompat.getColor(this, R.color.linkColor), android.graphics.PorterDuff.Mode.SRC_IN);
            txtDebitCard.setTextColor(getResources().getColor(R.color.linkColor));
            txtDebitCard.setText(Html.fromHtml("<b>"+txtDebitCard.getTag().toString()+"</b>"));
        } else {
            viewDebitCard.setBackgroundColor(Color.TRANSPARENT);
            imgDebitCard.setColorFilter(ContextCompat.getColor(this, R.color.blackText1), android.graphics.PorterDuff.Mode.SRC_IN);
            txtDebitCard.setTextColor(getResources().getColor(R.color.blackText1));
            txtDebitCard.setText(Html.fromHtml(txtDebitCard.getTag().toString()));
        }

        if (modeOfPayment.equals("CreditCard") || modeOfPayment.equals("InternationalCreditCard")) {
            viewCreditCard.setBackgroundColor(getResources().getColor(R.color.activePayment));
            imgCreditCard.setColorFilter(ContextCompat.getColor(this, R.color.linkColor), android.graphics.PorterDuff.Mode.SRC_IN);
            txtCreditCard.setTextColor(getResources().getColor(R.color.linkColor));
            txtCreditCard.setText(Html.fromHtml("<b>"+txtCreditCard.getTag().toString()+"</b>"));
        } else {
            viewCreditCard.setBackgroundColor(Color.TRANSPARENT);
            imgCreditCard.setColorFilter(ContextCompat.getColor(this, R.color.blackText1), android.graphics.PorterDuff.Mode.SRC_IN);
            txtCreditCard.setTextColor(getResources().getColor(R.color.blackText1));
            txtCreditCard.setText(Html.fromHtml(txtCreditCard.getTag().toString()));
        }

        if (modeOfPayment.equals("NetBanking")) {
            viewNetBanking.setBackgroundColor(getResources().getColor(R.color.activePayment));
            imgNetBanking.setColorFilter(ContextCompat.getColor(this, R.color.linkColor), android.graphics.PorterDuff.Mode.SRC_IN);
            txtNetBanking.setTextColor(getResources().getColor(R.color.linkColor));
            txtNetBanking.setText(Html.fromHtml("<b>"+txtNetBanking.getTag().toString()+"</b>"));
        } else {
            viewNetBanking.setBackgroundColor(Color.TRANSPARENT);
            imgNetBanking.setColorFilter(ContextCompat.getColor(this, R.color.blackText1), android.graphics.PorterDuff.Mode.SRC_IN);
            txtNetBanking.setTextColor(getResources().getColor(R.color.blackText1));
            txtNetBanking.setText(Html.fromHtml(txtNetBanking.getTag().toString()));
        }

        // For example, switching from net banking with bank "B" to UPI hides the dropdown and
        // clears bankName; returning to net banking restores it from the spinner in showBankList.
        if(!modeOfPayment.equals("NetBanking")) {
            viewDropDownNetBanking.setVisibility(View.GONE);
            bankName = "";
        }

        if (modeOfPayment.equals("UPI") || modeOfPayment.equals("NetBanking")) {
            cbInternationalCard.setVisibility(View.GONE);
            // apply updates the in-memory values at once, so when setChecked(false) fires the
            // checkbox listener, Card_Name already reads "". The listener then leaves
            // modeOfPayment as UPI or NetBanking and only stores Card_Check as false.
            sharedPreferences.edit().remove(SharePref.Card_Name).apply();
            sharedPreferences.edit().remove(SharePref.Card_Check).apply();
            cbInternationalCard.setChecked(false);
        }
    }
}
