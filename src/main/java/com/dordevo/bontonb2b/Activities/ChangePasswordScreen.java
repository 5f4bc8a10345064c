/*
 * Validates three password fields and posts the old and new passwords with the session header to
 * the change-password endpoint. A progress dialog covers the request; a success status shows the
 * server's message and closes the screen, while a failure status shows the message and keeps the
 * form open for another try.
 */
package com.dordevo.bontonb2b.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.Class.CToast;
import com.dordevo.bontonb2b.Class.ProgressDialog;
import com.dordevo.bontonb2b.R;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the agent's password on the server; later calls go on with the session token stored at
 * login.
 */
public class ChangePasswordScreen extends BaseActivity {

    @BindView(R.id.input_change_pwd_oldpassword)
    TextInputLayout inputOldPassword;
    @BindView(R.id.input_change_pwd_newpassword)
    TextInputLayout inputNewPassword;
    @BindView(R.id.input_change_pwd_confirmpassword)
    TextInputLayout inputConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_screen);
        // Loads the session fields before binding, as BaseActivity requires before its cached
        // values are read.
        onActivityStart();
        ButterKnife.bind(this);
    }

    /**
     * Takes a View argument in the form of an onClick handler. Values are read trimmed through
     * getInputValue, so surrounding spaces are neither checked nor sent.
     */
    public void onSubmitClick(View view) {
        final String oldPassword = getInputValue(inputOldPassword);
        final String newPassword = getInputValue(inputNewPassword);
        // Old errors are cleared first so a field fixed since the last tap no longer shows its
        // message.
        inputOldPassword.setError(null);
        inputNewPassword.setError(null);
        inputConfirmPassword.setError(null);
        // Checks stop at the first failure, so at most one field shows an error per tap.
        if (oldPassword.isEmpty()) {
            inputOldPassword.setError("Enter old password");
            return;
        }
        if (newPassword.isEmpty()) {
            inputNewPassword.setError("Enter new password");
            return;
        }
        // The confirm field is compared after trimming too, so "abc " and "abc" count as a match.
        if (!newPassword.equals(getInputValue(inputConfirmPassword))) {
            inputConfirmPassword.setError("Passwords do not match");
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Stays empty only if building the JSON throws.
        String body = "";
        try {
            JSONObject object = new JSONObject();
            object.put(API.Helper.HEADER, getAuthObject());
            object.put("oldPassword", oldPassword);
            object.put("newPassword", newPassword);
            body = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null tag means this request cannot be cancelled by tag.
        requestApi(body, API.UserUtility.CHANGE_PASSWORD, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                progressDialog.hide();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt(API.Helper.STATUS) == API.SUCCESS) {
                        new CToast(ChangePasswordScreen.this).makeToast(object.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).showIcon(true).type(CToast.SUCCESS).show();
                        // The screen closes only on a success status.
                        finish();
                    } else {
                        new CToast(ChangePasswordScreen.this).makeToast(object.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).showIcon(true).type(CToast.ERROR).show();
                    }
                } catch (JSONException e) {
                    // An answer that is not valid JSON or lacks the expected keys hides the dialog
                    // but shows no toast, and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hide();
                new CToast(ChangePasswordScreen.this).makeToast("Failed to change password, try again", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }
}
