/*
 * Fills the support screen with one row per key of the bankDetails preference, read as a JSON
 * object. A missing preference parses as "{}" and adds no rows. A value that is not valid JSON
 * fails at the parse, so no rows are added and only the stack trace is printed.
 */
package com.dordevo.bontonb2b.Activities;

import com.dordevo.bontonb2b.Class.SharePref;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** The bank details StartupScreen stored, one row per field, on the support screen's rows. */
public class BankDetailActivity extends SupportActivity {

    @Override
    void showRows() {
        txtTitle.setText("Bank Details");
        try {
            JSONObject bankDetails = new JSONObject(sharedPreferences.getString(SharePref.bankDetails, "{}"));
            for (Iterator<String> keys = bankDetails.keys(); keys.hasNext(); ) {
                String key = keys.next();
                addRow(key, bankDetails.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
