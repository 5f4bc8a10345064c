/*
 * Startup screen that checks connectivity, sends an auth header to the startup endpoint, saves the
 * returned agent, support, payment and display settings to shared preferences, and then routes the
 * user. onCreate binds the views and calls next(), and both the try-again button and
 * onTryAgainClick run next() again, so a failed attempt can be repeated as often as needed. next()
 * switches between three views so that one state shows at a time: loading, try-again or no
 * connection. The response callback then opens HomeScreen, shows an update dialog, or sends the
 * user to LoginScreen after an authentication failure.
 */
package com.dordevo.bontonb2b.Activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.dordevo.bontonb2b.Class.API;
import com.dordevo.bontonb2b.Class.CToast;
import com.dordevo.bontonb2b.Class.Helper;
import com.dordevo.bontonb2b.Class.SharePref;
import com.dordevo.bontonb2b.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four view fields are filled by StartupScreen_ViewBinding when ButterKnife.bind runs, so they
 * are null until then.
 */
public class StartupScreen extends BaseActivity {

    /**
     * Visible only while the startup request is in flight; it is hidden both in the offline state
     * and when any response or error arrives.
     */
    @BindView(R.id.prd_startup)
    ProgressBar progressBar;
    /**
     * Shown after a failed request or a non-success status so the user can retry.
     */
    @BindView(R.id.view_startup_tryagain)
    View viewTryagain;

    /**
     * Shown when no network is detected, either at launch or on a retry.
     */
    @BindView(R.id.view_startup_no_internet)
    View viewNoConnection;
    @BindView(R.id.fab_startup_tryagain)
    FloatingActionButton fabTryagain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // The content view must be set before ButterKnife.bind, because binding looks the views up
        // in the window's view tree.
        setContentView(R.layout.activity_startup_screen);
        onActivityStart();
        // Binding happens before next() runs, because next() and its callbacks change the
        // visibility of these views.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The first check only decides whether to start the request; when offline it just reveals
        // the no-connection view and waits for a retry.
        if (Helper.isInternetAvailable(StartupScreen.this)){
            next();
        }else {
            viewNoConnection.setVisibility(View.VISIBLE);
        }

         // A retry goes through next(), which checks connectivity again rather than sending the
         // request directly.
         fabTryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }

        });
    }

    /**
     * Runs the same flow as the floating try-again button; it takes a View to match a
     * click-handler signature.
     */
    public  void onTryAgainClick(View view) {
        next();
    }

    /**
     * Runs one startup attempt: it recomputes connectivity, sets the view state, builds the
     * request and hands the outcome to the callbacks below.
     */
    public void next() {

        // Offline state: progress and try-again are hidden so that only the no-connection view
        // shows.
        if (!Helper.isInternetAvailable(StartupScreen.this)){
            progressBar.setVisibility(View.GONE);
            viewTryagain.setVisibility(View.GONE);
            viewNoConnection.setVisibility(View.VISIBLE);
        }else{
            // Loading state: the progress bar shows and the other two views are hidden until the
            // callback resolves.
            progressBar.setVisibility(View.VISIBLE);
            viewTryagain.setVisibility(View.GONE);
            viewNoConnection.setVisibility(View.GONE);

        String request="";

            // If building the body fails, request stays empty and is still sent.
            try {
                JSONObject object = new JSONObject();
                // The body has a single key holding the auth object from getAuthObject.
                object.put(API.Helper.HEADER, getAuthObject());
                request=object.toString();
                Helper.LOG("startUpReq",":"+request);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The request goes through the inherited requestApi with the startup endpoint, and the
            // result comes back through this callback.
            requestApi(request, API.UserUtility.STARTUP, new RequestApiInterface() {
                @Override
                public void onResponse(String response) {
                    // The progress bar is hidden first, so every response path, including a JSON
                    // parse failure, leaves loading mode.
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject object = new JSONObject(response);
                        Helper.LOG("startUpResp"," : "+response);
                        // Only a success status reads the payload; any other status falls through
                        // to the error branch below.
                        if (object.getInt(API.Helper.STATUS) == API.SUCCESS) {
                            // These getters throw JSONException when a key is missing. That jumps
                            // to the outer catch before commit, so nothing from this response is
                            // saved and try-again is shown.
                            JSONObject agentDetails = object.getJSONObject("agentDetails");
                            JSONObject supportInfo = object.getJSONObject("supportInfo");
                            JSONObject paymentGateway = object.getJSONObject("paymentGateway");
                            int appVersion = object.getInt("appVersion");
                            boolean forceUdpdate = object.getBoolean("forceUpdate");
                            // If the package lookup fails, versionCode stays 0, so any positive
                            // appVersion from the server triggers the update dialog.
                            int versionCode = 0;
                            try {
                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                versionCode = pInfo.versionCode;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            //AGENT
                            editor.putString(SharePref.userId, agentDetails.getString("userId"));
                            editor.putString(SharePref.agentId, agentDetails.getString("agentId"));
                            editor.putString(SharePref.shareText, object.getString("shareText"));
                            editor.putString(SharePref.username, agentDetails.getString("userName"));
                            editor.putString(SharePref.email, agentDetails.getString("email"));
                            editor.putString(SharePref.mobileNo, agentDetails.getString("mobileNo"));
                            editor.putString(SharePref.profileUrl, agentDetails.getString("profileUrl"));
                            editor.putString(SharePref.userBalance, agentDetails.getString("userBalance"));
                            editor.putString(SharePref.contactPerson, agentDetails.getString("contactPerson"));
                            editor.putString(SharePref.agentBalance, agentDetails.getString("agentBalance"));
                            editor.putString(SharePref.creditLimit, agentDetails.getString("agentCreditLimit"));
                            editor.putString(SharePref.promoBalance, agentDetails.getString("agentPromoBalance"));
                            editor.putString(SharePref.currency, agentDetails.getString("agentCurrency"));
                            editor.putString(SharePref.loginType, agentDetails.getString("loginType"));
                            editor.putString(SharePref.salesPerson, agentDetails.getString("salesPerson"));
                            editor.putBoolean(SharePref.isMasterLogin, agentDetails.getBoolean("isMasterUser"));


                            //SUPPRT INFO

                            editor.putString(SharePref.SupportInfo_salesPerson, supportInfo.getString("salesPerson"));
                            editor.putString(SharePref.SupportInfo_contactNo, supportInfo.getString("contactNo"));
                            editor.putString(SharePref.SupportInfo_email, supportInfo.getString("email"));
                            editor.putString(SharePref.SupportInfo_callCenter, supportInfo.getString("callCenter"));

                            // These support keys are optional and are written only when present,
                            // so older values under these keys are left as they were when a key is
                            // absent.
                            if (supportInfo.has("callCenterMail")){
                                editor.putString(SharePref.SupportInfo_callCenterMail, supportInfo.getString("callCenterMail"));
                            }

                            if (supportInfo.has("airSupport")){
                                editor.putString(SharePref.SupportInfo_airSupport, supportInfo.getString("airSupport"));
                            }

                            if (supportInfo.has("airSupportMail")){
                                editor.putString(SharePref.SupportInfo_airSupportMail, supportInfo.getString("airSupportMail"));
                            }

                            if (supportInfo.has("forexSupport")){
                                editor.putString(SharePref.SupportInfo_forexSupport, supportInfo.getString("forexSupport"));
                            }

                            if (supportInfo.has("forexSupportMail")){
                                editor.putString(SharePref.SupportInfo_forexSupportMail, supportInfo.getString("forexSupportMail"));
                            }

                            //PAYMENT GATEWAY

                            editor.putString(SharePref.PaymentGateWay, paymentGateway.getString("paymentGateWay"));
                            Helper.LOG("paymentMode","-"+paymentGateway.getString("paymentGateWay"));
                            editor.putBoolean(SharePref.enableOnlinePayment, object.getBoolean("enableOnlinePayment"));

                            //OTHER DETAILS
                            editor.putString(SharePref.popularAirports, object.getString("popularAirports"));
                            editor.putString(SharePref.popularHotelCity, object.getString("popularHotelCity"));
                            editor.putString(SharePref.popularDestinations, object.getString("popularDestinations"));

                            // The bank details object is stored as its JSON text for later
                            // parsing.
                            JSONObject bankDetails=object.getJSONObject("bankDetails");
                            editor.putString(SharePref.bankDetails,bankDetails.toString());
                            editor.putString(SharePref.servicesInfo, object.getString("services"));
                            // Drawer and dashboard settings are optional. A missing key stops this
                            // block silently, but keys already put before the failure stay queued.
                            // For example, if fontColor is missing, headerImage is still saved and
                            // the later keys are not.
                            try{
                                JSONObject drawerHeader=object.getJSONObject("drawerHeader");
                                editor.putString(SharePref.navHeaderImage, drawerHeader.getString("headerImage"));
                                editor.putString(SharePref.navHeaderFontColor, drawerHeader.getString("fontColor"));
                                editor.putString(SharePref.dashboardBackgroud, object.getString("dashboardBackgroud"));
                                editor.putBoolean(SharePref.showBetaAlert, object.getBoolean("showBetaAlert"));
                            }catch (Exception e){

                            }



                            try {
                                // If the server token differs from the stored FCMToken (default
                                // ""), IsFcmRegister is reset to false. If "tocken" is absent, the
                                // exception is swallowed and the flag is left alone.
                                String token=agentDetails.getString("tocken");
                                if (!sharedPreferences.getString(SharePref.FCMToken,"").equals(token)){
                                    editor.putBoolean(SharePref.IsFcmRegister,false);
                                }
                            } catch (Exception e) {

                            }
                            // All queued values are written in a single synchronous commit, which
                            // happens only after every required field above has parsed.
                            editor.commit();


                                // The installed code is compared with the server value. For
                                // example, server 12 against installed 11 shows a dialog, while 11
                                // against 11 goes straight to HomeScreen.
                                if (appVersion > versionCode) {
                                    // A forced update has no skip button and cannot be cancelled,
                                    // so this path never reaches HomeScreen.
                                    if (forceUdpdate) {
                                        new AlertDialog.Builder(StartupScreen.this).setTitle("Update").setCancelable(false).setMessage("New version is available in playstore").setPositiveButton("Download", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                                try {
                                                    // A market: URI opens the store app. If no app
                                                    // handles it, ActivityNotFoundException falls back
                                                    // to the web store page.
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                } catch (ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                }
                                            }
                                        }).show();
                                    } else {
                                        // Optional update: the same download action, plus a skip
                                        // button that continues to HomeScreen.
                                        new AlertDialog.Builder(StartupScreen.this).setTitle("Update").setCancelable(false).setMessage("New version is available in playstore").setPositiveButton("Download", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                                try {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                } catch (ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                }
                                            }
                                        }).setNegativeButton("Skip", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The activity finishes after starting HomeScreen,
                                                // so Back does not return to the startup screen.
                                                startActivity(new Intent(StartupScreen.this, HomeScreen.class));
                                                finish();
                                            }
                                        }).show();
                                    }
                                }else {
                                    startActivity(new Intent(StartupScreen.this, HomeScreen.class));
                                    finish();
                                }

                        } else {
                            // A non-success status shows try-again and a toast with the server's
                            // message.
                            viewTryagain.setVisibility(View.VISIBLE);
                            new CToast(StartupScreen.this).makeToast(object.getString(API.Helper.MESSAGE), Toast.LENGTH_SHORT).showIcon(true).type(CToast.ERROR).show();
                            // Only this exact message clears the stored preferences and sends the
                            // user to login; any other message stays on this screen for a retry.
                            if (object.getString(API.Helper.MESSAGE).equals("Authentication Failed")) {
                                SharePref.Clear(sharedPreferences);
                                startActivity(new Intent(StartupScreen.this, LoginScreen.class));
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed response or a missing required key ends here, with no
                        // preferences committed.
                        viewTryagain.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    viewTryagain.setVisibility(View.VISIBLE);
                }
            }, null);

        }


    }

}
