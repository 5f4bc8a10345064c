/*
 * Gives every screen a session layer. onActivityStart copies the login preferences and the cached
 * money figures into public fields. getAuthObject builds the header object that each request body
 * embeds. requestApi sends a JSON POST through one static Volley queue and hands the raw answer to
 * a RequestApiInterface on the main thread. requestStartUp and registerFcm are two such calls: the
 * first refreshes the cached figures and re-runs onActivityStart, the second records in the
 * preferences that the push token was accepted. Subclasses must call onActivityStart before
 * reading the fields; until then the fields hold their Java defaults.
 */
package com.dordevo.bontonb2b.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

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
import com.dordevo.bontonb2b.Class.SharePref;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

/**
 * Base of every screen: the session preferences and the agent figures cached in them, the
 * authentication header and the API requests.
 */
public class BaseActivity extends AppCompatActivity {

    // One queue per application context. When that context changes, the old queue's requests are
    // dropped so their answers cannot reach the new application's screens.
    private static RequestQueue requestQueue;
    /**
     * The application context the current queue was built for, compared by reference in
     * requestApi; null until the first request.
     */
    private static Context queueContext;

    /**
     * Set by onActivityStart. The doubles fall back to 0 when their preference is missing or not a
     * number, so a screen reads 0 rather than failing.
     */
    public SharedPreferences sharedPreferences;
    public String CURRENCY, AGENT_ID;
    public double USER_BALANCE, AGENT_BALANCE, CREDIT_LIMIT, PROMO_BALANCE;
    public boolean IS_MASTER_USER;
    /**
     * Money format with grouping and two fixed decimals, e.g. 1234.5 becomes "1,234.50".
     */
    public DecimalFormat formatter = new DecimalFormat("#,##0.00");
    /**
     * Up to two decimals with trailing zeros dropped, e.g. 2.50 becomes "2.5" and 3.0 becomes "3".
     */
    public DecimalFormat numberFormatter = new DecimalFormat("0.##");

    /**
     * For each answered request Volley calls one of these two methods; a request cancelled before
     * its answer is delivered calls neither.
     */
    public interface RequestApiInterface {
        void onResponse(String response);

        void onError(VolleyError error);
    }

    /**
     * Replaces only this screen's formatter; numberFormatter and other screens keep their
     * patterns.
     */
    public void changeNumberFormate(String pattern) {
        formatter = new DecimalFormat(pattern);
    }

    /** Loads the preferences and the agent figures cached in them. */
    public void onActivityStart() {
        // The preferences object is stored first because getAmount reads through this field.
        sharedPreferences = SharePref.getSharePref(this);
        CURRENCY = sharedPreferences.getString(SharePref.currency, "");
        AGENT_ID = sharedPreferences.getString(SharePref.agentId, "");
        USER_BALANCE = getAmount(SharePref.userBalance);
        AGENT_BALANCE = getAmount(SharePref.agentBalance);
        CREDIT_LIMIT = getAmount(SharePref.creditLimit);
        PROMO_BALANCE = getAmount(SharePref.promoBalance);
        IS_MASTER_USER = sharedPreferences.getBoolean(SharePref.isMasterLogin, false);
    }

    /**
     * A missing key yields "0" and so 0.0; a stored "abc" throws NumberFormatException and also
     * gives 0.
     */
    private double getAmount(String key) {
        try {
            return Double.parseDouble(sharedPreferences.getString(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads the preferences afresh instead of using the cached fields, so it works before
     * onActivityStart has run. Any missing login value is sent as an empty string.
     */
    public JSONObject getAuthObject() {
        SharedPreferences pref = SharePref.getSharePref(this);
        JSONObject object = new JSONObject();
        try {
            object.put("userName", pref.getString(SharePref.loginUsername, ""));
            object.put("sessionToken", pref.getString(SharePref.sessionToken, ""));
            object.put("agentId", pref.getString(SharePref.agentId, ""));
            object.put("userId", pref.getString(SharePref.userId, ""));
            object.put("deviceType", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /** POSTs body as JSON to url; requests carry tag so cancelNetworkRequest(tag) can drop them. */
    public void requestApi(final String body, String url, final RequestApiInterface callback, String tag) {
        // True on the very first call, when queueContext is still null, and again whenever the
        // application context object differs from the one the queue was made with.
        if (queueContext != getApplicationContext()) {
            if (requestQueue != null) {
                // The filter matches every request, so all pending work on the old queue is
                // cancelled before the queue is stopped and replaced.
                requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return true;
                    }
                });
                requestQueue.stop();
            }
            queueContext = getApplicationContext();
            requestQueue = Volley.newRequestQueue(queueContext);
        }
        // Both listeners only forward to the caller's callback; the error is logged first.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Helper.LOG("requestApi", "" + error);
                callback.onError(error);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body.getBytes(StandardCharsets.UTF_8);
            }
        };
        // No retry: a repeated POST could book or debit twice.
        request.setRetryPolicy(new DefaultRetryPolicy(API.TIMEOUT_LIMIT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Answers are never served from Volley's cache, so each call reaches the server.
        request.setShouldCache(false);
        // The tag is what cancelNetworkRequest matches on; callers in this class pass null.
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * Does nothing before the first request has created the queue. Only requests sent with this
     * same tag object are cancelled.
     */
    public void cancelNetworkRequest(String tag) {
        if (requestQueue != null)
            requestQueue.cancelAll(tag);
    }

    /** Calls STARTUP, stores the agent's fresh figures, reloads the cached fields, then calls back. */
    public void requestStartUp(final RequestApiInterface callback) {
        JSONObject object = new JSONObject();
        try {
            // JSONObject.put with a non-null key does not fail here, so the body always carries
            // the header.
            object.put(API.Helper.HEADER, getAuthObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent with a null tag, so no cancelNetworkRequest call can target this request.
        requestApi(object.toString(), API.UserUtility.STARTUP, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a success status updates the preferences; any other status passes the
                    // answer on unchanged.
                    if (object.getInt(API.Helper.STATUS) == API.SUCCESS) {
                        JSONObject agentDetails = object.getJSONObject("agentDetails");
                        // Each getString or getBoolean throws if its key is absent, which abandons
                        // the whole edit before commit, so either all six values are stored or
                        // none.
                        SharePref.getSharePref(BaseActivity.this).edit()
                                .putString(SharePref.userBalance, agentDetails.getString("userBalance"))
                                .putString(SharePref.agentBalance, agentDetails.getString("agentBalance"))
                                .putString(SharePref.creditLimit, agentDetails.getString("agentCreditLimit"))
                                .putString(SharePref.promoBalance, agentDetails.getString("agentPromoBalance"))
                                .putString(SharePref.currency, agentDetails.getString("agentCurrency"))
                                .putBoolean(SharePref.isMasterLogin, agentDetails.getBoolean("isMasterUser"))
                                .commit();
                        // commit writes synchronously, so this reload picks up the new balances,
                        // limit, currency and master flag.
                        onActivityStart();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs for every answer, successful or not and even when parsing failed, so the
                // caller must check the status itself.
                callback.onResponse(response);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        }, null);
    }

    public boolean isNullOrEmpty(String value) {
        return Helper.isNullOrEmpty(value);
    }

    /**
     * Trims the text, so "  abc " reads as "abc" and input made only of spaces reads as empty.
     */
    public String getInputValue(TextInputLayout inputLayout) {
        return inputLayout.getEditText().getText().toString().trim();
    }

    public void showNoConnection() {
        new CToast(this).makeToast("No internet connection", Toast.LENGTH_SHORT).type(CToast.ERROR).showIcon(true).show();
    }

    public void openCustomTab(String url) {
        new CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url));
    }

    /** Sends the stored push token to the server once; IsFcmRegister marks it done. */
    public void registerFcm() {
        JSONObject object = new JSONObject();
        try {
            object.put(API.Helper.HEADER, getAuthObject());
            // An empty string is sent when no push token has been stored.
            object.put("token", SharePref.getSharePref(this).getString(SharePref.FCMToken, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestApi(object.toString(), API.UserUtility.REGISTER_FCM, new RequestApiInterface() {
            @Override
            public void onResponse(String response) {
                try {
                    // A failure status or unreadable answer leaves IsFcmRegister unchanged.
                    if (new JSONObject(response).getInt(API.Helper.STATUS) == API.SUCCESS)
                        SharePref.getSharePref(BaseActivity.this).edit().putBoolean(SharePref.IsFcmRegister, true).commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // IsFcmRegister stays false, so the next HomeScreen sends the token again.
            }
        }, null);
    }
}
