/*
 * Holds the endpoint addresses and the shared JSON key names, grouped in nested classes by area:
 * user and wallet calls, hotel, multi-city flights and portal pages. Every URL is a compile-time
 * constant made by appending a path to BASE_URL, so callers never build addresses themselves and
 * only name the group they need. The Helper and Data groups hold plain field names rather than
 * paths. Nothing here keeps state or does work at call time.
 */
package com.dordevo.bontonb2b.Class;

/**
 * URLs of the agency's API server and the JSON keys its answers share. Every URL is built on
 * BASE_URL, the one setting that says where the server runs (this machine, by host name).
 */
public class API {

    /**
     * Each URL below is BASE_URL plus a literal, so all of them are compile-time constants; Java
     * inlines such constants into the classes that read them, so a changed base address reaches
     * other classes only after they are recompiled too.
     */
    public static final String BASE_URL = "http://localhost:8642/";

    public static final int SUCCESS = 1;
    public static final int TIMEOUT_LIMIT = 30000;

    /**
     * Names of fields inside a reply, not paths, so they carry no BASE_URL prefix.
     */
    public static class Helper {
        public static final String STATUS = "status";
        public static final String MESSAGE = "message";
        public static final String ERROR = "error";
        public static final String HEADER = "header";
    }

    public static class Data {
        public static final String BANK_LIST = "BANK_LIST";
        public static final String USER_LIST = "USER_LIST";
    }

    public static class UserUtility {
        public static final String LOGIN = BASE_URL + "api/User/Login";
        public static final String STARTUP = BASE_URL + "api/User/StartUp";
        public static final String REGISTER_FCM = BASE_URL + "api/User/RegisterFcm";
        public static final String CHANGE_PASSWORD = BASE_URL + "api/User/ChangePassword";
        public static final String GET_MULTIPLE_DATA = BASE_URL + "api/User/GetMultipleData";
        /**
         * These wallet calls sit in UserUtility but point to api/Wallet paths, so a URL's path,
         * not its group, tells which part of the server it reaches.
         */
        public static final String RECHARGE_REQUEST = BASE_URL + "api/Wallet/RechargeRequest";
        public static final String USER_RECHARGE = BASE_URL + "api/Wallet/UserRecharge";
        public static final String TOPUP_RECHARGE_BEFORE = BASE_URL + "api/Wallet/TopUpRechargeBefore";
        public static final String TOPUP_RECHARGE = BASE_URL + "api/Wallet/TopUpRecharge";
    }

    public static class Hotel {
        public static final String SEARCH = BASE_URL + "api/Hotel/Search";
        public static final String AVAILABILITY = BASE_URL + "api/Hotel/Availability";
        public static final String GENETATE_BOOKING = BASE_URL + "api/Hotel/GenerateBooking";
        public static final String BOOK_ROOM = BASE_URL + "api/Hotel/BookRoom";
    }

    public static class MultiCity {
        public static final String SEARCH = BASE_URL + "api/MultiCity/Search";
        public static final String MULTICITY_FLIGHT_DETAILS = BASE_URL + "api/MultiCity/FlightDetails";
        public static final String MULTICITY_BOOK_FLIGHT = BASE_URL + "api/MultiCity/BookFlight";
        public static final String TICKETING = BASE_URL + "api/MultiCity/Ticketing";
        public static final String MULTICITY_TICKETFAIL = BASE_URL + "api/MultiCity/TicketFail";
    }

    /**
     * Portal pages shown in UniversalWebview. They are loaded with the agent's header object in
     * the "X-Auth" request header.
     */
    public static class WebView {
        public static final String holidays = BASE_URL + "portal/holidays";
        public static final String moneyExc = BASE_URL + "portal/money-exchange";
        public static final String visa = BASE_URL + "portal/visa";
        public static final String insurance = BASE_URL + "portal/insurance";
        public static final String hotelList = BASE_URL + "portal/hotel-bookings";
        public static final String flightList = BASE_URL + "portal/flight-bookings";
        /**
         * The upcoming and amendment lists load the same flight-bookings page and differ only by
         * the list query parameter.
         */
        public static final String upcomingFlightList = BASE_URL + "portal/flight-bookings?list=upcoming";
        public static final String amendmentList = BASE_URL + "portal/flight-bookings?list=amendment";
        public static final String myRecharge = BASE_URL + "portal/recharge-history";
        public static final String userRechargeList = BASE_URL + "portal/user-recharge-history";
        public static final String editProfile = BASE_URL + "portal/edit-profile";
        public static final String markupSetting = BASE_URL + "portal/markup-setting";
    }
}
