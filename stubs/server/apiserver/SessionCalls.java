package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Session calls of the API server stand-in (see ApiServer): login, startup, push token, password
 * change, and the portal pages the app shows in its web view.
 */
class SessionCalls {

    static void register(ApiServer server) {
        server.query("/api/User/Login", q -> {
            JSONObject user = server.authenticate(new JSONObject().put("userName", q.get("userName")).put("password", q.get("password")));
            if (user == null) {
                return ApiServer.failure("Invalid username or password");
            }
            JSONObject answer = ApiServer.ok("Login successful");
            answer.put("agentDetails", agentDetails(server.agencyOf(user), user).put("sessionToken", server.openSession(user)));
            return answer;
        });

        server.call("/api/User/StartUp", (user, body) -> {
            JSONObject agency = server.agencyOf(user);
            JSONObject data = server.agents;
            JSONObject answer = ApiServer.ok("Success");
            answer.put("agentDetails", agentDetails(agency, user));
            answer.put("supportInfo", agency.getJSONObject("supportInfo"));
            answer.put("paymentGateway", new JSONObject().put("paymentGateWay", agency.getString("paymentGateWay")));
            answer.put("enableOnlinePayment", agency.getBoolean("enableOnlinePayment"));
            answer.put("bankDetails", agency.getJSONObject("bankDetails"));
            answer.put("services", agency.getJSONObject("services"));
            for (String key : new String[]{"appVersion", "forceUpdate", "shareText", "popularAirports", "popularHotelCity",
                    "popularDestinations", "drawerHeader", "dashboardBackgroud", "showBetaAlert"}) {
                answer.put(key, data.get(key));
            }
            return answer;
        });

        server.call("/api/User/RegisterFcm", (user, body) -> {
            user.put("fcmToken", body.getString("token"));
            return ApiServer.ok("Token registered");
        });

        server.call("/api/User/ChangePassword", (user, body) -> {
            if (!user.getString("password").equals(body.getString("oldPassword"))) {
                return ApiServer.failure("Old password is incorrect");
            }
            user.put("password", body.getString("newPassword"));
            return ApiServer.ok("Password changed successfully");
        });

        server.page("/portal/flight-bookings", (user, q) -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JSONArray list = new JSONArray();
            for (JSONObject record : ApiServer.iterate(records(server, user, "flightBookings"))) {
                boolean upcoming = "Ticketed".equals(record.optString("status")) && record.optString("travelDate").compareTo(today) >= 0;
                if (q.get("list") == null || ("upcoming".equals(q.get("list")) && upcoming)
                        || ("amendment".equals(q.get("list")) && record.optBoolean("amendment"))) {
                    list.put(record);
                }
            }
            return table(q.get("list") == null ? "Flight bookings" : "Flight bookings: " + q.get("list"), user, list);
        });
        server.page("/portal/hotel-bookings", (user, q) -> table("Hotel bookings", user, records(server, user, "hotelBookings")));
        server.page("/portal/recharge-history", (user, q) -> table("Recharge history", user, records(server, user, "recharges")));
        server.page("/portal/user-recharge-history", (user, q) -> table("User recharge history", user, records(server, user, "userRecharges")));

        String[][] plainPages = {{"holidays", "Holidays"}, {"money-exchange", "Money exchange"}, {"visa", "Visa inquiry"},
                {"insurance", "Insurance inquiry"}, {"edit-profile", "Edit profile"}, {"markup-setting", "Markup setting"}};
        for (String[] page : plainPages) {
            server.page("/portal/" + page[0], (user, q) -> html(page[1], user, ""));
        }
    }

    /** The agent as LOGIN and STARTUP answer it; a master user's balance is the agency's. */
    static JSONObject agentDetails(JSONObject agency, JSONObject user) throws Exception {
        JSONObject agent = new JSONObject();
        agent.put("userId", user.getString("userId"));
        agent.put("agentId", agency.getString("agentId"));
        for (String key : new String[]{"userName", "email", "mobileNo", "profileUrl", "contactPerson", "loginType", "isMasterUser"}) {
            agent.put(key, user.get(key));
        }
        agent.put("userBalance", user.getBoolean("isMasterUser") ? agency.get("agentBalance") : user.get("userBalance"));
        agent.put("agentBalance", agency.get("agentBalance"));
        agent.put("agentCreditLimit", agency.get("creditLimit"));
        agent.put("agentPromoBalance", agency.get("promoBalance"));
        agent.put("agentCurrency", agency.getString("currency"));
        agent.put("salesPerson", agency.getString("salesPerson"));
        agent.put("tocken", user.optString("fcmToken"));
        return agent;
    }

    private static JSONArray records(ApiServer server, JSONObject user, String name) throws Exception {
        JSONArray records = server.agencyOf(user).optJSONArray(name);
        return records == null ? new JSONArray() : records;
    }

    /** One row per record, one column per field found in any record. */
    private static String table(String title, JSONObject user, JSONArray records) throws Exception {
        Set<String> fields = new LinkedHashSet<>();
        for (JSONObject record : ApiServer.iterate(records)) {
            for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
                fields.add(keys.next());
            }
        }
        StringBuilder rows = new StringBuilder("<table border=\"1\"><tr>");
        for (String field : fields) {
            rows.append("<th>").append(escape(field)).append("</th>");
        }
        rows.append("</tr>");
        for (JSONObject record : ApiServer.iterate(records)) {
            rows.append("<tr>");
            for (String field : fields) {
                rows.append("<td>").append(escape(record.optString(field))).append("</td>");
            }
            rows.append("</tr>");
        }
        return html(title, user, records.length() == 0 ? "<p>No records.</p>" : rows + "</table>");
    }

    private static String html(String title, JSONObject user, String body) throws Exception {
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>" + escape(title)
                + "</h1><p>Agent: " + escape(user.getString("userName")) + "</p>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
