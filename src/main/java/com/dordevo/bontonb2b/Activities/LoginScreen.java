/*
 * Signs a user in. onLoginClick checks that both fields are filled, then posts the credentials and
 * device name with Volley. On a success status it stores the returned agent details in
 * preferences, marks the user logged in and hands over to StartupScreen. Any other status shows
 * the server's message; a network failure or a malformed reply shows a generic toast.
 */
package com.dordevo.bontonb2b.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.Class.CToast;
import com.dordevo.bontonb2b.Class.Helper;
import com.dordevo.bontonb2b.Class.ProgressDialog;
import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LoginScreen extends BaseActivity
{
    /**
     * Filled by ButterKnife.bind in onCreate and null before it.
     */
    @BindView(R.id.edt_login_username)
    EditText edtUsername;
    @BindView(R.id.edt_login_password)
    EditText edtPassword;
    @BindView(R.id.btn_login)
    TextView btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setContentView(R.layout.activity_login_screen);
        onActivityStart();
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
    }

    public void onLoginClick(View v)
    {
        // Both values are trimmed, so a password with leading or trailing spaces is sent without
        // them.
        final String username = edtUsername.getText().toString().trim();
        final String password = edtPassword.getText().toString().trim();

        // An empty field shows an inline error, takes focus and sends nothing; the username is
        // checked first.
        if (username.isEmpty())
        {
            edtUsername.setError("Enter username");
            edtUsername.requestFocus();
            return;
        }
        if (password.isEmpty())
        {
            edtPassword.setError("Enter password");
            edtPassword.requestFocus();
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        String deviceName = "";
        try
        {
            // The device name is sent as brand and model joined by a hyphen, and stays empty if
            // reading them throws.
            deviceName = Build.BRAND + "-" + Build.MODEL;
        } catch (Exception e)
        {

        }

        // Copied into a final local so the anonymous request can read it.
        final String device = deviceName;
        // A new queue is built per click and stopped in both callbacks once its single request
        // finishes.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = API.UserUtility.LOGIN;
        Helper.LOG("Url", url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                progressDialog.hide();
                requestQueue.stop();
                Helper.LOG("Response", response);
                try
                {
                    // A reply that is not JSON, or that lacks the message or status, ends in the
                    // catch below.
                    JSONObject responseObject = new JSONObject(response);
                    final String toastMsg = responseObject.getString(API.Helper.MESSAGE);
                    final int status = responseObject.getInt(API.Helper.STATUS);
                    if (status == API.SUCCESS)
                    {
                        // Every agent field is read with getString, so a missing key throws before
                        // commit and nothing is saved, not even the logged-in flag.
                        JSONObject agentData = responseObject.getJSONObject("agentDetails");
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(SharePref.userId, agentData.getString("userId"));
                        editor.putString(SharePref.agentId, agentData.getString("agentId"));
                        editor.putString(SharePref.loginUsername, username);
                        editor.putString(SharePref.sessionToken, agentData.getString("sessionToken"));
                        editor.putString(SharePref.username, agentData.getString("userName"));
                        editor.putString(SharePref.email, agentData.getString("email"));
                        editor.putString(SharePref.mobileNo, agentData.getString("mobileNo"));
                        editor.putString(SharePref.profileUrl, agentData.getString("profileUrl"));
                        editor.putBoolean(SharePref.IsLoggedIn, true);
                        // commit writes synchronously, so StartupScreen sees the stored session;
                        // finish drops the login screen from the back stack.
                        editor.commit();
                        new CToast(LoginScreen.this).makeToast(toastMsg, Toast.LENGTH_SHORT).showIcon(true).type(CToast.SUCCESS).show();
                        startActivity(new Intent(LoginScreen.this, StartupScreen.class));
                        finish();
                    } else
                        new CToast(LoginScreen.this).makeToast(responseObject.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).showIcon(true).type(CToast.ERROR).show();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    new CToast(LoginScreen.this).makeToast("Something went wrong Try again", Toast.LENGTH_SHORT).show();
                }
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Any Volley error, including a timeout after the retries, hides the
                        // dialog and shows a generic failure.
                        progressDialog.hide();
                        requestQueue.stop();
                        Helper.LOG("Error", error.toString());
                        new CToast(LoginScreen.this).makeToast("Failed to login, try again", Toast.LENGTH_SHORT).show();
                    }
                })
        {
            // The sign-in values go in the POST body, so no URL that servers and proxies log
            // holds the password.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("userName", username);
                params.put("password", password);
                params.put("deviceName", device);
                params.put("deviceType", "Android");
                return params;
            }
        };
        // Each attempt waits API.TIMEOUT_LIMIT milliseconds, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(API.TIMEOUT_LIMIT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
