/*
 * On start it asks the server through requestApi for the agency's user list and fills a spinner
 * with a "Select User" placeholder followed by the returned names. A tap on submit checks the
 * chosen user and the amount, then sends the matching user id and the typed amount to the recharge
 * endpoint behind a progress dialog. The name and id lists share their indexes with the spinner.
 * Server messages appear as toasts; only a success reply sets RESULT_OK and closes the screen.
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
 * A master user moves wallet money to one of the agency's users (list from the server).
 * RESULT_OK once the server has moved it; the server refuses a sub-user or too large an amount.
 */
public class UserRechargeScreen extends BaseActivity {

    @BindView(R.id.spinner_user_recharge_user)
    Spinner spinnerUser;

    @BindView(R.id.input_user_recharge_amount)
    TextInputLayout inputAmount;

    /** User names and ids from the server, after the "Select User" placeholder at index 0. */
    ArrayList<String> arrUserName = new ArrayList<>();
    /**
     * Index 0 holds "" for the placeholder; submit never sends it because a position below 1 is
     * refused first.
     */
    ArrayList<String> arrUserId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_recharge_screen);
        onActivityStart();
        ButterKnife.bind(this);

        // The list request puts the auth header object, AGENT_ID and the USER_LIST data type into
        // one JSON body.
        String request = "";
        try {
            JSONObject js = new JSONObject();
            js.put(API.Helper.HEADER, getAuthObject());
            js.put("agentId", AGENT_ID);
            js.put("dataType", API.Data.USER_LIST);
            request = js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestApi(request, API.UserUtility.GET_MULTIPLE_DATA, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject resObj = new JSONObject(response);
                    // On any status other than SUCCESS the spinner gets no adapter, its selection
                    // stays at -1, and submit stops at "Select User".
                    if (resObj.getInt(API.Helper.STATUS) == API.SUCCESS) {
                        JSONArray result = resObj.getJSONArray("userList");
                        // Adding the placeholder to both lists keeps them aligned: with users A
                        // and B, names are ["Select User", A, B] and ids ["", idA, idB], so
                        // spinner position 2 yields idB.
                        arrUserName.add("Select User");
                        arrUserId.add("");
                        for (int i = 0; i < result.length(); i++) {
                            arrUserName.add(result.getJSONObject(i).getString("userName"));
                            arrUserId.add(result.getJSONObject(i).getString("userId"));
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(UserRechargeScreen.this, R.layout.spinner_value, arrUserName);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerUser.setAdapter(adapter);
                    } else
                        new CToast(UserRechargeScreen.this).makeToast(resObj.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                new CToast(UserRechargeScreen.this).makeToast("Failed to load user list, try again", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    public void onSubmitClick(View view) {
        String amount = getInputValue(inputAmount);
        double value = 0;
        try {
            // A parse failure leaves value at 0, so "abc" passes the empty check but fails as
            // "Enter valid amount"; "0.5" fails the same way and "1" passes.
            value = Double.parseDouble(amount);
        } catch (Exception e) {
        }

        // Clears any earlier error so a corrected amount does not keep the old message.
        inputAmount.setErrorEnabled(false);
        // Below 1 covers both the placeholder at 0 and -1 when no list was loaded.
        if (spinnerUser.getSelectedItemPosition() < 1) {
            new CToast(this).makeToast("Select User", Toast.LENGTH_SHORT).type(CToast.DEFAULT).show();
            return;
        }
        if (amount.isEmpty()) {
            inputAmount.setError("Enter amount");
            return;
        }
        if (value < 1) {
            inputAmount.setError("Enter valid amount");
            return;
        }

        String request = "";
        try {
            JSONObject js = new JSONObject();
            js.put(API.Helper.HEADER, getAuthObject());
            js.put("userId", arrUserId.get(spinnerUser.getSelectedItemPosition()));
            // The amount goes as the typed string, not the parsed double, so "100.50" is sent as
            // "100.50".
            js.put("amount", amount);
            request = js.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is hidden in both the response and the error callback.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        requestApi(request, API.UserUtility.USER_RECHARGE, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                progressDialog.hide();
                try {
                    JSONObject resObj = new JSONObject(response);
                    if (resObj.getInt(API.Helper.STATUS) == API.SUCCESS) {
                        new CToast(UserRechargeScreen.this).makeToast(resObj.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).type(CToast.SUCCESS).showIcon(true).show();
                        // Without this call the caller sees the default RESULT_CANCELED, as after
                        // a back press or a refused recharge.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else
                        new CToast(UserRechargeScreen.this).makeToast(resObj.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).type(CToast.ERROR).showIcon(true).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hide();
                new CToast(UserRechargeScreen.this).makeToast("Failed to recharge user, try again", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }
}
