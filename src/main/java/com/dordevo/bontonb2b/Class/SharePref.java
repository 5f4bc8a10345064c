/*
 * Names the entries the app keeps in one private SharedPreferences file and offers the two
 * operations on it: opening that file and wiping it. Screens read and write entries directly
 * through the SharedPreferences it returns, so this class holds no data itself; the stored
 * services JSON, for one, is parsed by AppUtils.Services. Because every key is a plain string
 * constant, two screens share an entry only by using the same constant.
 */
package com.dordevo.bontonb2b.Class;

import android.content.Context;
import android.content.SharedPreferences;

/** Keys of the app's "pref" file; each key's value is its own name. */
public class SharePref {

    /**
     * The string, not the field name, is what lies on disk, so changing a value hides whatever
     * devices already stored under the old one.
     */
    public static final String Card_Check = "Card_Check";
    public static final String Card_Name = "Card_Name";
    public static final String FCMToken = "FCMToken";
    public static final String FlightPax_Multicity = "FlightPax_Multicity";
    public static final String IsFcmRegister = "IsFcmRegister";
    public static final String IsLoggedIn = "IsLoggedIn";
    public static final String Pax_Email_Multicity = "Pax_Email_Multicity";
    public static final String Pax_Mobile_No_Multicity = "Pax_Mobile_No_Multicity";
    public static final String PaymentGateWay = "PaymentGateWay";
    public static final String Selected_BankName = "Selected_BankName";
    public static final String SupportInfo_airSupport = "SupportInfo_airSupport";
    public static final String SupportInfo_airSupportMail = "SupportInfo_airSupportMail";
    public static final String SupportInfo_callCenter = "SupportInfo_callCenter";
    public static final String SupportInfo_callCenterMail = "SupportInfo_callCenterMail";
    public static final String SupportInfo_contactNo = "SupportInfo_contactNo";
    public static final String SupportInfo_email = "SupportInfo_email";
    public static final String SupportInfo_forexSupport = "SupportInfo_forexSupport";
    public static final String SupportInfo_forexSupportMail = "SupportInfo_forexSupportMail";
    public static final String SupportInfo_salesPerson = "SupportInfo_salesPerson";
    public static final String agentBalance = "agentBalance";
    public static final String agentId = "agentId";
    public static final String bankDetails = "bankDetails";
    public static final String contactPerson = "contactPerson";
    public static final String creditLimit = "creditLimit";
    public static final String currency = "currency";
    public static final String dashboardBackgroud = "dashboardBackgroud";
    public static final String email = "email";
    public static final String enableOnlinePayment = "enableOnlinePayment";
    public static final String isMasterLogin = "isMasterLogin";
    public static final String isShowedBetaPopup = "isShowedBetaPopup";
    public static final String loginType = "loginType";
    public static final String loginUsername = "loginUsername";
    public static final String mobileNo = "mobileNo";
    public static final String navHeaderFontColor = "navHeaderFontColor";
    public static final String navHeaderImage = "navHeaderImage";
    public static final String popularAirports = "popularAirports";
    public static final String popularDestinations = "popularDestinations";
    public static final String popularHotelCity = "popularHotelCity";
    public static final String profileUrl = "profileUrl";
    public static final String promoBalance = "promoBalance";
    public static final String salesPerson = "salesPerson";
    /**
     * Holds JSON text rather than a flag; AppUtils.Services treats a missing or unparsable value
     * as every service turned off.
     */
    public static final String servicesInfo = "servicesInfo";
    public static final String sessionToken = "sessionToken";
    public static final String shareText = "shareText";
    public static final String showBetaAlert = "showBetaAlert";
    public static final String userBalance = "userBalance";
    public static final String userId = "userId";
    public static final String username = "username";

    public static SharedPreferences getSharePref(Context context) {
        // Every caller opens the same file by name, and MODE_PRIVATE keeps it readable only by
        // this app.
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    /** Ends the session: every stored key is removed. */
    public static void Clear(SharedPreferences sharedPreferences) {
        // clear() drops every key, not only session ones, so entries such as FCMToken go too;
        // commit() writes before returning, so a read right after the call already sees the empty
        // file.
        sharedPreferences.edit().clear().commit();
    }
}
