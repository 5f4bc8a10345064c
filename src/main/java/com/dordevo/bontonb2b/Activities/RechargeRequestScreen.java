/*
 * Sends a request to credit a deposit. onCreate asks the server for the bank list and fills the
 * spinner with a "Select Bank" placeholder followed by the bank names. onSubmitClick validates in
 * this order: amount, bank, reference. It stops at the first failure and then posts the request.
 * Only a server success sets RESULT_OK and closes the screen; other outcomes show a toast and keep
 * the form open.
 */
package com.dordevo.bontonb2b.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.Class.CToast;
import com.dordevo.bontonb2b.Class.ProgressDialog;
import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the agency to credit a deposit the agent already made: amount, the bank it went to (from
 * the server's bank list), the deposit reference and a note. RESULT_OK once the server keeps it.
 */
public class RechargeRequestScreen extends BaseActivity {

    @BindView(R.id.input_recharge_req_amount)
    TextInputLayout inputAmount;

    @BindView(R.id.spinner_recharge_req_bank)
    Spinner spinnerBank;

    @BindView(R.id.input_recharge_req_reference)
    TextInputLayout inputReference;

    @BindView(R.id.input_recharge_req_note)
    TextInputLayout inputNote;

    /** Bank names from the server, after the "Select Bank" placeholder at index 0. */
    ArrayList<String> arrBankList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_request_screen);
        onActivityStart();
        ButterKnife.bind(this);

        String request = "";
        try {
            JSONObject js = new JSONObject();
            js.put(API.Helper.HEADER, getAuthObject());
            js.put("agentId", AGENT_ID);
            // dataType selects which list the shared multiple-data endpoint returns; the answer is
            // read from "bankList".
            js.put("dataType", API.Data.BANK_LIST);
            request = js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestApi(request, API.UserUtility.GET_MULTIPLE_DATA, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resObj = new JSONObject(response);
                    if (resObj.getInt(API.Helper.STATUS) == API.SUCCESS) {
                        JSONArray result = resObj.getJSONArray("bankList");
                        // The placeholder is added only on success, so after a failed load the
                        // spinner has no adapter and cannot pass the bank check in onSubmitClick.
                        arrBankList.add("Select Bank");
                        for (int i = 0; i < result.length(); i++) {
                            arrBankList.add(result.getString(i));
                        }
                        // Rows use the app's spinner_value layout, and the open dropdown uses the
                        // platform's simple dropdown item.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RechargeRequestScreen.this, R.layout.spinner_value, arrBankList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerBank.setAdapter(adapter);
                    } else
                        new CToast(RechargeRequestScreen.this).makeToast(resObj.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                new CToast(RechargeRequestScreen.this).makeToast("Failed to load bank list, try again", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    public void onSubmitClick(View view) {
        String amount = getInputValue(inputAmount);
        // value stays 0 when the text is not a number, so the value < 1 check rejects it: "abc"
        // and "0.5" both fail, while "1" passes.
        double value = 0;
        try {
            value = Double.parseDouble(amount);
        } catch (Exception e) {
        }

        // Earlier errors are cleared first, so only the current failure is shown.
        inputAmount.setErrorEnabled(false);
        inputReference.setErrorEnabled(false);
        if (amount.isEmpty()) {
            inputAmount.setError("Enter amount");
            return;
        }
        if (value < 1) {
            inputAmount.setError("Enter valid amount");
            return;
        }
        // Position 0 is the placeholder, and with no adapter the position is -1, so both cases ask
        // the user to pick a bank.
        if (spinnerBank.getSelectedItemPosition() < 1) {
            new CToast(this).makeToast("Select Bank", Toast.LENGTH_SHORT).type(CToast.DEFAULT).show();
            return;
        }
        if (getInputValue(inputReference).isEmpty()) {
            inputReference.setError("Enter deposit reference number");
            return;
        }

        String request = "";
        try {
            JSONObject js = new JSONObject();
            js.put(API.Helper.HEADER, getAuthObject());
            // The amount is sent as the typed text, for example "100.50", not as the parsed
            // double.
            js.put("amount", amount);
            // The selected item is a bank name String from arrBankList, so the server gets the
            // name rather than an index.
            js.put("bankName", spinnerBank.getSelectedItem().toString());
            js.put("referenceNo", getInputValue(inputReference));
            js.put("note", getInputValue(inputNote));
            request = js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        requestApi(request, API.UserUtility.RECHARGE_REQUEST, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                // Hidden first on both paths, so the dialog closes whatever the server answers.
                progressDialog.hide();
                try {
                    JSONObject resObj = new JSONObject(response);
                    if (resObj.getInt(API.Helper.STATUS) == API.SUCCESS) {
                        new CToast(RechargeRequestScreen.this).makeToast(resObj.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).type(CToast.SUCCESS).showIcon(true).show();
                        // Set only when the server reports success; going back or any failure
                        // leaves the caller without RESULT_OK.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else
                        new CToast(RechargeRequestScreen.this).makeToast(resObj.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).type(CToast.ERROR).showIcon(true).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hide();
                new CToast(RechargeRequestScreen.this).makeToast("Failed to send recharge request, try again", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }
}
