package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Multi-city flight calls of the API server stand-in (see ApiServer), answered from
 * data/flights.json: search (one flight per leg, every combination, priced), flight details,
 * booking, ticketing and cancelling. Bookings go to the agency's "flightBookings".
 */
class FlightCalls {

    /** A search: its request, the priced combinations (one flight per leg) and when it expires. */
    static class Search {
        JSONObject request;
        List<List<JSONObject>> combos = new ArrayList<>();
        long expires;
    }

    static void register(ApiServer server) throws Exception {
        JSONObject data = server.readData("flights.json");
        Map<String, Search> searches = new HashMap<>();
        Map<String, Search> offers = new HashMap<>();
        Map<String, List<JSONObject>> offerFlights = new HashMap<>();

        server.call("/api/MultiCity/Search", (user, body) -> {
            JSONArray segments = body.getJSONArray("segments");
            int adult = body.getInt("adult"), child = body.getInt("child"), infant = body.getInt("infant");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (segments.length() < 2) {
                return ApiServer.failure("Give at least two legs");
            }
            if (adult < 1 || infant > adult) {
                return ApiServer.failure("At least one adult, and one adult per infant");
            }
            if (!data.getJSONObject("cabinFactor").has(body.getString("cabin"))) {
                return ApiServer.failure("Unknown cabin " + body.getString("cabin"));
            }
            Search search = new Search();
            search.request = body;
            search.combos.add(new ArrayList<>());
            for (JSONObject leg : ApiServer.iterate(segments)) {
                if (!leg.getString("departureDate").matches("\\d{4}-\\d{2}-\\d{2}") || leg.getString("departureDate").compareTo(today) < 0) {
                    return ApiServer.failure("Give a travel date from today on (yyyy-MM-dd)");
                }
                List<List<JSONObject>> combos = new ArrayList<>();
                for (JSONObject flight : ApiServer.iterate(data.getJSONArray("flights"))) {
                    if (flight.getString("from").equalsIgnoreCase(leg.getString("originCode")) && flight.getString("to").equalsIgnoreCase(leg.getString("destinationCode"))
                            && flight.getInt("seats") >= adult + child) {
                        for (List<JSONObject> combo : search.combos) {
                            List<JSONObject> longer = new ArrayList<>(combo);
                            longer.add(flight);
                            combos.add(longer);
                        }
                    }
                }
                if (combos.isEmpty()) {
                    return ApiServer.failure("No flights from " + leg.getString("originCode") + " to " + leg.getString("destinationCode"));
                }
                search.combos = combos;
            }
            search.combos.sort((a, b) -> {
                try {
                    return Double.compare(total(fare(data, search.request, a)), total(fare(data, search.request, b)));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            search.expires = System.currentTimeMillis() + data.getInt("sessionMinutes") * 60000L;
            String traceId = "TR" + (1001 + searches.size());
            searches.put(traceId, search);

            JSONArray results = new JSONArray();
            for (int n = 0; n < search.combos.size(); n++) {
                List<JSONObject> combo = search.combos.get(n);
                JSONArray legs = new JSONArray();
                for (int i = 0; i < combo.size(); i++) {
                    JSONObject flight = combo.get(i);
                    legs.put(new JSONObject().put("carrier", carrier(data, flight).getString("name")).put("flightNumber", flight.getString("number"))
                            .put("origin", flight.getString("from")).put("destination", flight.getString("to"))
                            .put("departureTime", time(segments, i, flight, "dep")).put("arrivalTime", time(segments, i, flight, "arr")));
                }
                results.put(new JSONObject().put("nodeNo", String.valueOf(n + 1)).put("supplier", carrier(data, combo.get(0)).getString("supplier"))
                        .put("reqNo", "RQ" + traceId.substring(2)).put("isMultiStop", combo.size() > 1).put("legs", legs)
                        .put("totalPrice", total(fare(data, body, combo))));
            }
            return ApiServer.ok(results.length() + " flights found").put("traceId", traceId).put("UID", "UID" + traceId.substring(2))
                    .put("sessionMinutes", data.getInt("sessionMinutes")).put("results", results);
        });

        server.call("/api/MultiCity/FlightDetails", (user, body) -> {
            Search search = searches.get(body.optString("oneWayTraceId"));
            int node = body.optInt("nodeNo", 0);
            if (search == null || node < 1 || node > search.combos.size()) {
                return ApiServer.failure("Flight not found, search again");
            }
            if (System.currentTimeMillis() > search.expires) {
                return ApiServer.failure("Your session has expired, search again");
            }
            List<JSONObject> combo = search.combos.get(node - 1);
            JSONArray segments = search.request.getJSONArray("segments");
            String traceId = body.getString("oneWayTraceId") + "-" + node;
            offers.put(traceId, search);
            offerFlights.put(traceId, combo);

            JSONObject airports = data.getJSONObject("airports");
            JSONArray meal = new JSONArray(), baggage = new JSONArray(), legs = new JSONArray();
            StringBuilder baggageInfo = new StringBuilder();
            boolean international = false;
            for (int i = 0; i < combo.size(); i++) {
                JSONObject flight = combo.get(i);
                JSONObject carrier = carrier(data, flight);
                for (JSONObject offer : ApiServer.iterate(carrier.getJSONArray("meal"))) {
                    meal.put(new JSONObject(offer.toString()).put("journeyType", String.valueOf(i + 1)));
                }
                for (JSONObject offer : ApiServer.iterate(carrier.getJSONArray("baggage"))) {
                    baggage.put(new JSONObject(offer.toString()).put("journeyType", String.valueOf(i + 1)));
                }
                JSONObject from = airports.getJSONObject(flight.getString("from")), to = airports.getJSONObject(flight.getString("to"));
                international |= !from.getString("country").equals(to.getString("country"));
                baggageInfo.append(i == 0 ? "" : "; ").append(flight.getString("from")).append("-").append(flight.getString("to"))
                        .append(": check-in ").append(carrier.getString("checkIn")).append(", cabin ").append(carrier.getString("cabin"));
                JSONObject segment = new JSONObject().put("type", 1).put("Baggage", carrier.getString("checkIn")).put("Cabin", carrier.getString("cabin"))
                        .put("layover", "").put("arriavelTime", time(segments, i, flight, "arr"))
                        .put("isRefundable", carrier.getBoolean("refundable")).put("availableSeats", flight.getInt("seats"));
                JSONObject leg = new JSONObject().put("numberOfStop", 0).put("arrivalTime", time(segments, i, flight, "arr"));
                for (JSONObject o : new JSONObject[]{segment, leg}) {
                    o.put("carrier", carrier.getString("name")).put("carrierCode", flight.getString("carrier")).put("carrierLogo", carrier.getString("logo"))
                            .put("flightNumber", flight.getString("number")).put("travelTime", flight.getString("duration"))
                            .put("origin", flight.getString("from")).put("originName", from.getString("name")).put("departureTime", time(segments, i, flight, "dep"))
                            .put("destination", flight.getString("to")).put("destinationName", to.getString("name"));
                }
                legs.put(leg.put("multiStopSegment", new JSONArray().put(segment)));
            }
            JSONObject detail = fare(data, search.request, combo);
            detail.put("isSSRAvailable", meal.length() + baggage.length() > 0)
                    .put("ssrDetail", new JSONObject().put("meal", meal).put("baggage", baggage).toString())
                    .put("FlightNode", new JSONObject().put("returnOrigin", combo.get(combo.size() - 1).getString("from")).put("multiStopSegment", legs))
                    .put("isEnableBooking", true).put("isAskForPassportDetail", international).put("baggageInfo", baggageInfo.toString());
            return ApiServer.ok("Flight details").put("traceId", traceId).put("flightDetail", detail).put("settings", data.getJSONObject("settings"));
        });

        server.call("/api/MultiCity/BookFlight", (user, body) -> {
            Search search = offers.get(body.optString("traceId"));
            if (search == null || System.currentTimeMillis() > search.expires) {
                return ApiServer.failure("Your session has expired, search again").put("isTryAgain", false);
            }
            List<JSONObject> combo = offerFlights.get(body.getString("traceId"));
            JSONObject agency = server.agencyOf(user);
            double amount = purchase(fare(data, search.request, combo));
            StringBuilder names = new StringBuilder();
            for (JSONObject pax : ApiServer.iterate(body.getJSONArray("passenger"))) {
                names.append(names.length() == 0 ? "" : ", ").append(pax.optString("title")).append(" ").append(pax.optString("firstName")).append(" ").append(pax.optString("lastName"));
                for (JSONObject ssr : ApiServer.iterate(pax.getJSONArray("SSRDetailList"))) {
                    JSONObject flight = combo.get(ssr.getInt("journey_type") - 1);
                    String code = ssr.getString("SSRList").split("~")[0];
                    JSONObject offer = null;
                    for (JSONObject o : ApiServer.iterate(carrier(data, flight).getJSONArray(ssr.getString("type").toLowerCase()))) {
                        offer = o.getString("code").equals(code) ? o : offer;
                    }
                    if (offer == null) {
                        return ApiServer.failure(ssr.getString("type") + " " + code + " is not offered on " + flight.getString("number")).put("isTryAgain", false);
                    }
                    amount += offer.getDouble("price");
                }
            }
            String paymentType = body.getString("paymentType");
            if (paymentType.equals("Wallet") && !WalletCalls.canPay(agency, user, amount)) {
                return ApiServer.failure("Insufficient wallet balance").put("error", "The wallet does not cover " + amount + ", choose online payment").put("isTryAgain", true);
            }
            JSONArray bookings = agency.optJSONArray("flightBookings");
            if (bookings == null) {
                bookings = new JSONArray();
                agency.put("flightBookings", bookings);
            }
            StringBuilder route = new StringBuilder(), flights = new StringBuilder();
            for (JSONObject flight : combo) {
                route.append(route.length() == 0 ? "" : ", ").append(flight.getString("from")).append("-").append(flight.getString("to"));
                flights.append(flights.length() == 0 ? "" : ", ").append(flight.getString("number"));
            }
            JSONObject record = new JSONObject().put("bookingId", "FB" + (1001 + bookings.length()))
                    .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("userName", user.getString("userName"))
                    .put("travelDate", search.request.getJSONArray("segments").getJSONObject(0).getString("departureDate"))
                    .put("route", route.toString()).put("flights", flights.toString()).put("passengers", names.toString())
                    .put("amount", amount).put("currency", agency.getString("currency")).put("paymentType", paymentType).put("status", "Booked");
            bookings.put(record);
            JSONObject answer = ApiServer.ok("Booking created").put("flightBookingOneway", record.getString("bookingId"));
            if (!paymentType.equals("Wallet")) {
                record.put("transactionNo", "TXN" + System.currentTimeMillis());
                answer.put("agentPurchasePrice", amount).put("transactionNo", record.getString("transactionNo"));
            }
            return answer;
        });

        server.call("/api/MultiCity/Ticketing", (user, body) -> {
            JSONObject agency = server.agencyOf(user);
            JSONObject record = booking(agency, body.optString("oneWayId"));
            if (record == null || !record.getString("status").equals("Booked")) {
                return ApiServer.failure(record == null ? "Booking not found" : "Booking " + record.getString("bookingId") + " is " + record.getString("status"));
            }
            double amount = record.getDouble("amount");
            if (record.getString("paymentType").equals("Wallet")) {
                if (!WalletCalls.canPay(agency, user, amount)) {
                    return ApiServer.failure("Insufficient wallet balance");
                }
                WalletCalls.debit(agency, user, amount);
            } else if (body.optString("paymentId").isEmpty() || body.optString("bankRefNo").isEmpty()) {
                return ApiServer.failure("Payment not received for booking " + record.getString("bookingId"));
            } else {
                record.put("paymentId", body.getString("paymentId")).put("bankRefNo", body.getString("bankRefNo"));
            }
            StringBuilder pnr = new StringBuilder();
            Random random = new Random();
            for (int i = 0; i < 6; i++) {
                pnr.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            record.put("status", "Ticketed").put("pnr", pnr.toString());
            return ApiServer.ok("Tickets issued").put("bookingId", record.getString("bookingId")).put("pnr", record.getString("pnr"))
                    .put("route", record.getString("route")).put("amount", amount).put("currency", record.getString("currency"));
        });

        server.call("/api/MultiCity/TicketFail", (user, body) -> {
            JSONObject record = booking(server.agencyOf(user), body.optString("oneWayId"));
            if (record == null || record.getString("status").equals("Ticketed")) {
                return ApiServer.failure("No open booking " + body.optString("oneWayId"));
            }
            record.put("status", "Cancelled").put("note", body.optString("note"));
            return ApiServer.ok("Booking " + record.getString("bookingId") + " cancelled");
        });
    }

    static JSONObject carrier(JSONObject data, JSONObject flight) throws Exception {
        return data.getJSONObject("carriers").getJSONObject(flight.getString("carrier"));
    }

    /** "yyyy-MM-dd HH:mm" of the leg's date and the flight's departure or arrival time. */
    static String time(JSONArray segments, int leg, JSONObject flight, String which) throws Exception {
        return segments.getJSONObject(leg).getString("departureDate") + " " + flight.getString(which);
    }

    /** Fare parts of the flights for the request's passengers and cabin. */
    static JSONObject fare(JSONObject data, JSONObject request, List<JSONObject> flights) throws Exception {
        double factor = data.getJSONObject("cabinFactor").getDouble(request.getString("cabin"));
        JSONObject markup = data.getJSONObject("markupPerPax");
        double base = 0, tax = 0;
        for (JSONObject flight : flights) {
            for (String type : new String[]{"adult", "child", "infant"}) {
                JSONObject fare = flight.getJSONObject("fare").getJSONObject(type);
                base += request.getInt(type) * fare.getDouble("base") * factor;
                tax += request.getInt(type) * fare.getDouble("tax");
            }
        }
        int paying = (request.getInt("adult") + request.getInt("child")) * flights.size();
        double bonton = markup.getDouble("bonton") * paying, agent = markup.getDouble("agent") * paying;
        return new JSONObject().put("basePrice", Math.round(base)).put("vendorTax", Math.round(tax)).put("bontonMarkup", bonton)
                .put("bontontTax", Math.round(bonton * markup.getDouble("taxRate") * 100) / 100.0).put("agentMarkup", agent)
                .put("agentTax", Math.round(agent * markup.getDouble("taxRate") * 100) / 100.0);
    }

    /** What the agency pays: the fare without its own markup and tax. */
    static double purchase(JSONObject fare) throws Exception {
        return fare.getDouble("basePrice") + fare.getDouble("vendorTax") + fare.getDouble("bontonMarkup") + fare.getDouble("bontontTax");
    }

    static double total(JSONObject fare) throws Exception {
        return purchase(fare) + fare.getDouble("agentMarkup") + fare.getDouble("agentTax");
    }

    static JSONObject booking(JSONObject agency, String bookingId) throws Exception {
        for (JSONObject record : ApiServer.iterate(agency.optJSONArray("flightBookings") == null ? new JSONArray() : agency.getJSONArray("flightBookings"))) {
            if (record.getString("bookingId").equals(bookingId)) {
                return record;
            }
        }
        return null;
    }
}
