/*
 * Static helpers shared by the screens for logging, a connectivity check, date formatting and
 * parsing, and input checks; none of them keeps state.
 */
package com.dordevo.bontonb2b.Class;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Helper {

    public static final String X_POINTS = "X_POINTS";
    public static final String Y_POINTS = "Y_POINTS";
    /**
     * A DecimalFormat pattern with grouping and two decimals: 31219.6 is written 31,219.60, as in
     * the fares FlightTest expects.
     */
    public static final String FLIGHT_N_FORMAT = "#,##0.00";

    public static void LOG(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNullOrEmpty(String value) {
        // Whitespace-only text such as "  " counts as empty too.
        return value == null || value.trim().isEmpty();
    }

    public static String getCurrentDateTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** Reformats a "yyyy-MM-dd" date; text that does not parse is returned as it is. */
    public static String changeDateFormate(String date, String outPattern) {
        // SimpleDateFormat parses leniently and does not need to reach the end of the text, so
        // "2024-02-30" becomes 1 March 2024 and trailing text is ignored; only text whose date
        // part fails reaches the catch.
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return new SimpleDateFormat(outPattern, Locale.US).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
