package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Wallet calls of the API server stand-in (see ApiServer): bank and user lists, recharge requests,
 * user recharges and online top-ups. Records go to the agency's "recharges" and "userRecharges".
 */
class WalletCalls {

    static void register(ApiServer server) {
        server.call("/api/User/GetMultipleData", (user, body) -> {
            JSONObject agency = server.agencyOf(user);
            JSONObject answer = ApiServer.ok("Data found");
            if (body.optString("dataType").equals("BANK_LIST")) {
                answer.put("bankList", agency.getJSONArray("banks"));
            } else if (body.optString("dataType").equals("USER_LIST")) {
                JSONArray users = new JSONArray();
                for (JSONObject u : ApiServer.iterate(agency.getJSONArray("users"))) {
                    if (!u.getString("userId").equals(user.getString("userId"))) {
                        users.put(new JSONObject().put("userId", u.getString("userId")).put("userName", u.getString("userName")));
                    }
                }
                answer.put("userList", users);
            } else {
                return ApiServer.failure("Unknown data type");
            }
            return answer;
        });

        server.call("/api/Wallet/RechargeRequest", (user, body) -> {
            JSONObject agency = server.agencyOf(user);
            double amount = body.optDouble("amount", 0);
            if (amount < 1) {
                return ApiServer.failure("Enter a valid amount");
            }
            if (!agency.getJSONArray("banks").toString().contains(JSONObject.quote(body.optString("bankName")))) {
                return ApiServer.failure("Select a bank from the list");
            }
            if (body.optString("referenceNo").trim().isEmpty()) {
                return ApiServer.failure("Enter the deposit reference number");
            }
            JSONObject record = record(agency, "recharges", user, "RR");
            record.put("type", "Recharge request").put("amount", amount).put("bankName", body.getString("bankName"))
                    .put("referenceNo", body.getString("referenceNo")).put("note", body.optString("note")).put("status", "Pending");
            return ApiServer.ok("Recharge request submitted, it will be credited once verified");
        });

        server.call("/api/Wallet/UserRecharge", (user, body) -> {
            JSONObject agency = server.agencyOf(user);
            double amount = body.optDouble("amount", 0);
            JSONObject target = null;
            for (JSONObject u : ApiServer.iterate(agency.getJSONArray("users"))) {
                if (u.getString("userId").equals(body.optString("userId")) && u != user) {
                    target = u;
                }
            }
            if (!user.getBoolean("isMasterUser")) {
                return ApiServer.failure("Only the master user can recharge users");
            }
            if (target == null) {
                return ApiServer.failure("Select a user of your agency");
            }
            if (amount < 1 || amount > agency.getDouble("agentBalance")) {
                return ApiServer.failure("Amount must be between 1 and your wallet balance");
            }
            setAgentBalance(agency, agency.getDouble("agentBalance") - amount);
            target.put("userBalance", target.getDouble("userBalance") + amount);
            JSONObject record = record(agency, "userRecharges", user, "UR");
            record.put("userId", target.getString("userId")).put("rechargedUser", target.getString("userName")).put("amount", amount).put("status", "Success");
            return ApiServer.ok("Recharged " + target.getString("userName") + " with " + amount);
        });

        server.call("/api/Wallet/TopUpRechargeBefore", (user, body) -> {
            JSONObject agency = server.agencyOf(user);
            double amount = body.optDouble("amount", 0);
            if (amount < 1) {
                return ApiServer.failure("Enter a valid amount");
            }
            JSONObject record = record(agency, "recharges", user, "TR");
            record.put("transactionNo", "TXN" + System.currentTimeMillis()).put("type", "Online top-up").put("amount", amount)
                    .put("mop", body.optString("mop")).put("bankName", body.optString("bankName")).put("note", body.optString("note")).put("status", "Initiated");
            return ApiServer.ok("Recharge created").put("rechargeReqId", record.getString("id"))
                    .put("transactionNo", record.getString("transactionNo")).put("amount", String.valueOf(amount));
        });

        server.call("/api/Wallet/TopUpRecharge", (user, body) -> {
            JSONObject agency = server.agencyOf(user);
            JSONObject record = null;
            for (JSONObject r : ApiServer.iterate(agency.optJSONArray("recharges") == null ? new JSONArray() : agency.getJSONArray("recharges"))) {
                if (r.getString("id").equals(body.optString("rechargeId")) && r.has("transactionNo")) {
                    record = r;
                }
            }
            if (record == null) {
                return ApiServer.failure("Unknown recharge");
            }
            if (record.getString("status").equals("Success")) {
                return ApiServer.failure("This recharge was already credited");
            }
            record.put("paymentId", body.optString("refNo")).put("bankRefNo", body.optString("transactionNumber"));
            if (!body.optString("paymentStatus").equals("success")) {
                record.put("status", "Failed").put("error", body.optString("error"));
                return ApiServer.failure(body.optString("error"));
            }
            double amount = record.getDouble("amount");
            setAgentBalance(agency, agency.getDouble("agentBalance") + amount);
            if (!user.getBoolean("isMasterUser")) {
                user.put("userBalance", user.getDouble("userBalance") + amount);
            }
            record.put("status", "Success");
            return ApiServer.ok("Your wallet is recharged with " + amount);
        });
    }

    /** Sets the agency's agentBalance; a master user's userBalance mirrors it. */
    static void setAgentBalance(JSONObject agency, double balance) throws Exception {
        agency.put("agentBalance", balance);
        for (JSONObject u : ApiServer.iterate(agency.getJSONArray("users"))) {
            if (u.getBoolean("isMasterUser")) {
                u.put("userBalance", balance);
            }
        }
    }

    /** Wallet rule: the agency's balance plus credit limit, and a sub-user's own balance, cover the amount. */
    static boolean canPay(JSONObject agency, JSONObject user, double amount) throws Exception {
        return agency.getDouble("agentBalance") + agency.getDouble("creditLimit") >= amount
                && (user.getBoolean("isMasterUser") || user.getDouble("userBalance") >= amount);
    }

    /** Takes a wallet payment from the agency and, for a sub-user, from the user's own balance too. */
    static void debit(JSONObject agency, JSONObject user, double amount) throws Exception {
        setAgentBalance(agency, agency.getDouble("agentBalance") - amount);
        if (!user.getBoolean("isMasterUser")) {
            user.put("userBalance", user.getDouble("userBalance") - amount);
        }
    }

    /** A new record in the agency's list (created on first use), with its id, date and user. */
    private static JSONObject record(JSONObject agency, String list, JSONObject user, String idPrefix) throws Exception {
        JSONArray records = agency.optJSONArray(list);
        if (records == null) {
            records = new JSONArray();
            agency.put(list, records);
        }
        JSONObject record = new JSONObject().put("id", idPrefix + (1001 + records.length()))
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("userName", user.getString("userName"));
        records.put(record);
        return record;
    }
}
