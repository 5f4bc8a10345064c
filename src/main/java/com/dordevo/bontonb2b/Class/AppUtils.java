/*
 * Gathers the constants the screens pass between one another: Intent extra keys for hotel and
 * multi-city flight hand-offs, payment product names and fixed user texts, plus the Services
 * reader. Services is the one part with logic: each construction parses the stored services JSON
 * once and copies an enabled flag and a message for six services into public fields. A screen
 * builds one Services and then reads fields rather than the JSON. A stored value that is absent or
 * not valid JSON leaves every service disabled with an empty message.
 */
package com.dordevo.bontonb2b.Class;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Intent keys, payment products and user texts shared by the screens. */
public class AppUtils {

    public static class IntentAction {
        public static final String MOVE_TO = "MOVE_TO";
    }

    public static class IntentActionName {
        public static final String WALLET = "WALLET";
        public static final String UPCOMING_FLIGHT = "UPCOMING_FLIGHT";
        public static final String AMENDMENT = "AMENDMENT";
    }

    public static class PaymentProduct {
        public static final String WALLET = "WALLET";
        public static final String HOTEL = "HOTEL";
        public static final String FLIGHT = "FLIGHT";
    }

    public static class STRING {
        public static final String TRANSACTION_CANCELLED = "Transaction Cancelled";
        public static final String TRANSACTION_CANCELLED_MSG = "Your transaction was cancelled. No booking has been made.";
        public static final String AIR_SESSION_EXPIRE = "Session Expired";
        public static final String AIR_SESSION_EXPIRE_MSG_2 = "Your session has expired. Please search again to get the latest fares.";
    }

    public static class Hotel {
        public static final String UID = "UID";
        public static final String TRACK_ID = "TRACK_ID";
        public static final String ROOMS_DATA = "ROOMS_DATA";
        public static final String ROOMS_PLAN_CODE = "ROOMS_PLAN_CODE";
    }

    /**
     * FlightTest reads these extras from the search screen's intent; SESSION_TIME there is an
     * absolute deadline in epoch milliseconds, about fifteen minutes after the search, not a
     * duration.
     */
    public static class FlightMultiCity {
        public static final String NODE_NO = "NODE_NO";
        public static final String TRACEID = "TRACEID";
        public static final String SUPPLIER = "SUPPLIER";
        public static final String REQNO = "REQNO";
        public static final String ISMULTISTOP = "ISMULTISTOP";
        public static final String UID = "UID";
        public static final String SESSION_TIME = "SESSION_TIME";
    }

    /**
     * The services the server enables for the agent, read from the "services" JSON StartupScreen
     * stores: {"flight":{"enable":true,"message":""},...}. A missing entry is disabled, message "".
     */
    public static class Services {
        public boolean flight, hotel, holiday, moneyExc, visa, insurance;
        public String flightMsg, hotelMsg, holidayMsg, moneyExcMsg, visaMsg, insuranceMsg;

        /**
         * The preference is read only here, so a later change to the stored JSON needs a new
         * Services to be seen.
         */
        public Services(Context context) {
            JSONObject services;
            try {
                services = new JSONObject(SharePref.getSharePref(context).getString(SharePref.servicesInfo, ""));
            } catch (JSONException e) {
                // Reached also when nothing is stored, since the empty default is not a JSON
                // object; the empty object then makes every lookup below fall to its default.
                services = new JSONObject();
            }
            flight = enabled(services, "flight");
            hotel = enabled(services, "hotel");
            holiday = enabled(services, "holiday");
            moneyExc = enabled(services, "moneyExc");
            visa = enabled(services, "visa");
            insurance = enabled(services, "insurance");
            flightMsg = message(services, "flight");
            hotelMsg = message(services, "hotel");
            holidayMsg = message(services, "holiday");
            moneyExcMsg = message(services, "moneyExc");
            visaMsg = message(services, "visa");
            insuranceMsg = message(services, "insurance");
        }

        private static boolean enabled(JSONObject services, String name) {
            JSONObject service = services.optJSONObject(name);
            // optJSONObject returns null when the entry is missing or not an object, so
            // {"flight":true} counts as disabled while {"flight":{"enable":true}} is enabled; a
            // missing "enable" reads as false.
            return service != null && service.optBoolean("enable");
        }

        private static String message(JSONObject services, String name) {
            JSONObject service = services.optJSONObject(name);
            // optString gives "" when the service has no "message" field.
            return service == null ? "" : service.optString("message");
        }
    }
}
