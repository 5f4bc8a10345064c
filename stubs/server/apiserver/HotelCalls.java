package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Hotel calls of the API server stand-in (see ApiServer), answered from data/hotels.json: search,
 * availability of the chosen room, booking (wallet checked) and the final room booking (wallet
 * debited, or a paid payment needed), kept in the agency's "hotelBookings".
 */
class HotelCalls {

    static void register(ApiServer server) throws Exception {
        JSONObject data = server.readData("hotels.json");
        JSONObject settings = data.getJSONObject("settings");
        Map<String, JSONObject> searches = new HashMap<>();
        Map<String, JSONObject> bookings = new HashMap<>();

        server.call("/api/Hotel/Search", (user, body) -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            long nights;
            try {
                nights = TimeUnit.MILLISECONDS.toDays(format.parse(body.getString("checkOutDate")).getTime() - format.parse(body.getString("checkInDate")).getTime());
            } catch (ParseException e) {
                return ApiServer.failure("Enter dates as yyyy-MM-dd");
            }
            if (nights < 1) {
                return ApiServer.failure("Check-out must be after check-in");
            }
            JSONArray rooms = body.getJSONArray("rooms");
            if (rooms.length() == 0) {
                return ApiServer.failure("Add at least one room");
            }
            JSONArray hotels = new JSONArray();
            for (JSONObject hotel : ApiServer.iterate(data.getJSONArray("hotels"))) {
                if (!hotel.getString("city").equalsIgnoreCase(body.getString("city").trim())) {
                    continue;
                }
                JSONArray options = new JSONArray();
                for (JSONObject room : ApiServer.iterate(hotel.getJSONArray("rooms"))) {
                    boolean fits = true;
                    for (JSONObject guests : ApiServer.iterate(rooms)) {
                        fits &= guests.getInt("adults") >= 1 && guests.getInt("adults") <= room.getInt("maxAdults") && guests.getInt("child") <= room.getInt("maxChild");
                    }
                    if (fits) {
                        options.put(new JSONObject().put("roomId", room.getString("roomId")).put("RatePlanCode", room.getString("RatePlanCode"))
                                .put("roomName", room.getString("roomName")).put("mealInfo", room.getString("mealInfo"))
                                .put("RefundableStatus", refundable(room)).put("nettTotal", fare(settings, room, nights)[2] * rooms.length()));
                    }
                }
                if (options.length() > 0) {
                    hotels.put(new JSONObject().put("UID", hotel.getString("hotelId")).put("hotelName", hotel.getString("hotelName"))
                            .put("locationInfo", hotel.getString("locationInfo")).put("photos", hotel.getJSONArray("photos")).put("rooms", options));
                }
            }
            if (hotels.length() == 0) {
                return ApiServer.failure("No hotels found in " + body.getString("city") + " for these guests");
            }
            String traceId = "HT" + (1000 + searches.size());
            body.remove("header");
            searches.put(traceId, body.put("nights", nights));
            return ApiServer.ok("Hotels found").put("traceId", traceId).put("hotels", hotels);
        });

        server.call("/api/Hotel/Availability", (user, body) -> {
            JSONObject search = searches.get(body.optString("traceId"));
            JSONObject hotel = search == null ? null : find(data.getJSONArray("hotels"), "hotelId", body.optString("UID"));
            JSONObject room = hotel == null ? null : find(hotel.getJSONArray("rooms"), "roomId", body.optString("roomId"));
            if (room == null || !room.getString("RatePlanCode").equals(body.optString("ratePlanCode"))) {
                return ApiServer.failure("This room is no longer available, search again");
            }
            double[] fare = fare(settings, room, search.getLong("nights"));
            JSONArray rooms = new JSONArray();
            for (JSONObject guests : ApiServer.iterate(search.getJSONArray("rooms"))) {
                rooms.put(new JSONObject().put("roomId", room.getString("roomId")).put("RatePlanCode", room.getString("RatePlanCode"))
                        .put("roomName", room.getString("roomName")).put("mealInfo", room.getString("mealInfo")).put("mealCode", room.getString("mealCode"))
                        .put("isSharingBed", room.getBoolean("isSharingBed")).put("nettTotal", fare[2]).put("agentPurchasePrice", fare[0])
                        .put("adults", guests.getInt("adults")).put("child", guests.getInt("child")).put("cots", 0)
                        .put("RefundableStatus", refundable(room)).put("freeCancellation", room.getString("freeCancellation"))
                        .put("otherConditions", room.getString("otherConditions"))
                        .put("maxChildAge", hotel.getInt("maxChildAge")).put("minChildAge", hotel.getInt("minChildAge")));
            }
            int count = rooms.length();
            JSONObject answer = new JSONObject().put("settings", new JSONObject().put("enableAdditionalMarkup", settings.getBoolean("enableAdditionalMarkup"))
                    .put("enableDiscount", settings.getBoolean("enableDiscount")))
                    .put("hotelName", hotel.getString("hotelName")).put("locationInfo", hotel.getString("locationInfo"))
                    .put("checkInDate", search.getString("checkInDate")).put("checkOutDate", search.getString("checkOutDate"))
                    .put("agentPurchasePrice", fare[0] * count).put("agentMarkup", fare[1] * count).put("agentTax", fare[3] * count)
                    .put("nettTotal", fare[2] * count).put("Rooms", rooms);
            return ApiServer.ok("Available").put("Data", answer);
        });

        server.call("/api/Hotel/GenerateBooking", (user, body) -> {
            JSONObject search = searches.get(body.optString("traceId"));
            JSONObject hotel = search == null ? null : find(data.getJSONArray("hotels"), "hotelId", body.optString("UID"));
            JSONArray rooms = body.getJSONArray("Rooms");
            JSONObject room = hotel == null || rooms.length() == 0 ? null : find(hotel.getJSONArray("rooms"), "roomId", rooms.getJSONObject(0).getString("roomId"));
            if (room == null) {
                return ApiServer.failure("This room is no longer available, search again").put("isTryAgain", false);
            }
            JSONObject lead = rooms.getJSONObject(0);
            if (!lead.getString("mobile").matches("[0-9]{6,15}")) {
                return ApiServer.failure("Enter a valid mobile number").put("isTryAgain", true);
            }
            double[] fare = fare(settings, room, search.getLong("nights"));
            double amount = fare[0] * rooms.length();
            String paymentType = body.getString("paymentType");
            if (paymentType.equals("Wallet") && !WalletCalls.canPay(server.agencyOf(user), user, amount)) {
                return ApiServer.failure("Insufficient wallet balance").put("isTryAgain", false);
            }
            String bookingId = "HB" + (5001 + bookings.size());
            JSONObject booking = new JSONObject().put("bookingId", bookingId).put("referenceNo", "REF-" + bookingId)
                    .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                    .put("hotelName", hotel.getString("hotelName")).put("city", hotel.getString("city"))
                    .put("checkInDate", search.getString("checkInDate")).put("checkOutDate", search.getString("checkOutDate"))
                    .put("roomName", room.getString("roomName")).put("rooms", rooms.length())
                    .put("leadGuest", lead.getString("leadPaxFname") + " " + lead.getString("leadPaxLname")).put("email", lead.getString("email"))
                    .put("amount", amount).put("saleAmount", fare[2] * rooms.length() + body.getDouble("AdditionalMarkup") - body.getDouble("discount"))
                    .put("paymentType", paymentType).put("userId", user.getString("userId")).put("status", "Pending");
            bookings.put(bookingId, booking);
            return ApiServer.ok("Booking generated").put("Data", new JSONObject().put("HotelBookingId", bookingId)
                    .put("BookingReferenceNumber", booking.getString("referenceNo")).put("OnlineAgentPaymentPurchasePrice", amount));
        });

        server.call("/api/Hotel/BookRoom", (user, body) -> {
            JSONObject booking = bookings.get(body.optString("bookingId"));
            if (booking == null || !booking.getString("referenceNo").equals(body.optString("refNo")) || !booking.getString("userId").equals(user.getString("userId"))) {
                return ApiServer.failure("Booking not found");
            }
            if (!booking.getString("status").equals("Pending")) {
                return ApiServer.failure("This booking is already confirmed");
            }
            double amount = booking.getDouble("amount");
            if (booking.getString("paymentType").equals("Wallet")) {
                if (!WalletCalls.canPay(server.agencyOf(user), user, amount)) {
                    return ApiServer.failure("Insufficient wallet balance");
                }
                WalletCalls.debit(server.agencyOf(user), user, amount);
            } else if (body.optString("paymentId").isEmpty() || body.optString("bankRefNo").isEmpty()) {
                return ApiServer.failure("Payment not received for this booking");
            }
            booking.put("status", "Confirmed").put("confirmationNo", "CNF-" + booking.getString("bookingId"))
                    .put("paymentId", body.optString("paymentId"));
            JSONObject agency = server.agencyOf(user);
            if (agency.optJSONArray("hotelBookings") == null) {
                agency.put("hotelBookings", new JSONArray());
            }
            agency.getJSONArray("hotelBookings").put(booking);
            return ApiServer.ok("Your room(s) are booked").put("Data", new JSONObject().put("confirmationNo", booking.getString("confirmationNo"))
                    .put("hotelName", booking.getString("hotelName")).put("amount", amount));
        });
    }

    /** Per room for the stay: {agent purchase price (rate + tax), agent markup, sale price, tax}. */
    private static double[] fare(JSONObject settings, JSONObject room, long nights) throws Exception {
        double base = room.getDouble("rate") * nights;
        double tax = Math.round(base * settings.getDouble("taxPercent") / 100);
        double markup = Math.round(base * settings.getDouble("markupPercent") / 100);
        return new double[]{base + tax, markup, base + tax + markup, tax};
    }

    private static String refundable(JSONObject room) throws Exception {
        return room.getBoolean("refundable") ? "Refundable" : "Non Refundable";
    }

    private static JSONObject find(JSONArray array, String key, String value) throws Exception {
        for (JSONObject o : ApiServer.iterate(array)) {
            if (o.getString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }
}
