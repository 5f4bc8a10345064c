package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN: replacement for the agency's API server, which can't be had here. Plain JDK HTTP
 * server on this machine; it answers the URLs that Class/API builds from the data files in
 * stubs/server/data, authenticates every call by the session token in the request's header object
 * (handed out at login) and keeps what the calls change in memory for as long as it runs. It also
 * serves the hotel photos in data/photos.
 *
 * Start: mvn -q test-compile exec:java (see README).
 */
public class ApiServer {

    public static final int PORT = 8642;

    /** A POST call whose JSON body carries the agent's "header" object. */
    public interface Call {
        JSONObject answer(JSONObject user, JSONObject body) throws Exception;
    }

    /** A call answered without authentication, from the form parameters of its POST body. */
    public interface Query {
        JSONObject answer(Map<String, String> query) throws Exception;
    }

    /** A portal page, loaded with the agent's header object in the X-Auth request header. */
    public interface Page {
        String html(JSONObject user, Map<String, String> query) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Call> calls = new HashMap<>();
    private final Map<String, Query> queries = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    /** The session tokens handed out at login, and their users. */
    private final Map<String, JSONObject> sessions = new HashMap<>();
    public final File dataDir;
    /** data/agents.json, changed in place by the calls. */
    public final JSONObject agents;

    public static void main(String[] args) throws Exception {
        ApiServer server = start(PORT, new File(args.length > 0 ? args[0] : "stubs/server/data"));
        System.out.println("API server stand-in listening on http://localhost:" + server.port() + "/");
    }

    public static ApiServer start(int port, File dataDir) throws Exception {
        ApiServer server = new ApiServer(port, dataDir);
        SessionCalls.register(server);
        WalletCalls.register(server);
        HotelCalls.register(server);
        FlightCalls.register(server);
        server.http.start();
        return server;
    }

    private ApiServer(int port, File dataDir) throws Exception {
        this.dataDir = dataDir;
        this.agents = readData("agents.json");
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void call(String path, Call call) {
        calls.put(path, call);
    }

    public void query(String path, Query query) {
        queries.put(path, query);
    }

    public void page(String path, Page page) {
        pages.put(path, page);
    }

    public JSONObject readData(String fileName) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, fileName).toPath()), StandardCharsets.UTF_8));
    }

    public static JSONObject ok(String message) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("status", 1);
        o.put("message", message);
        return o;
    }

    public static JSONObject failure(String message) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("status", 0);
        o.put("message", message);
        o.put("error", message);
        return o;
    }

    /** The user whose loginName and password the login's parameters name, or null. */
    public JSONObject authenticate(JSONObject login) throws JSONException {
        String name = login.optString("userName");
        String password = login.optString("password");
        for (JSONObject agency : iterate(agents.getJSONArray("agencies"))) {
            for (JSONObject user : iterate(agency.getJSONArray("users"))) {
                if (user.getString("loginName").equalsIgnoreCase(name) && user.getString("password").equals(password)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** A new session token for the user; the header objects of later calls carry it. */
    public String openSession(JSONObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    /** The user whose session token the header object carries, or null. */
    public JSONObject session(JSONObject header) {
        return header == null ? null : sessions.get(header.optString("sessionToken"));
    }

    /** The agency a user belongs to. */
    public JSONObject agencyOf(JSONObject user) throws JSONException {
        for (JSONObject agency : iterate(agents.getJSONArray("agencies"))) {
            for (JSONObject u : iterate(agency.getJSONArray("users"))) {
                if (u == user || u.getString("userId").equals(user.getString("userId"))) {
                    return agency;
                }
            }
        }
        return null;
    }

    public static Iterable<JSONObject> iterate(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // GET /photos/NAME: the hotel photo NAME from data/photos
        File photo = new File(new File(dataDir, "photos"), new File(path).getName());
        if (path.startsWith("/photos/") && photo.isFile()) {
            send(exchange, 200, URLConnection.guessContentTypeFromName(photo.getName()), Files.readAllBytes(photo.toPath()));
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String type = "application/json";
        String answer;
        try {
            synchronized (this) {
                if (pages.containsKey(path)) {
                    type = "text/html; charset=utf-8";
                    String auth = exchange.getRequestHeaders().getFirst("X-Auth");
                    JSONObject user = auth == null ? null : session(new JSONObject(auth));
                    answer = user == null ? "<html><body><h1>Authentication Failed</h1></body></html>" : pages.get(path).html(user, query);
                } else if (queries.containsKey(path)) {
                    answer = queries.get(path).answer(parseQuery(readBody(exchange.getRequestBody()))).toString();
                } else if (calls.containsKey(path)) {
                    JSONObject body = new JSONObject(readBody(exchange.getRequestBody()));
                    JSONObject user = session(body.optJSONObject("header"));
                    answer = (user == null ? failure("Authentication Failed") : calls.get(path).answer(user, body)).toString();
                } else {
                    answer = null;
                }
            }
        } catch (Exception e) {
            answer = "{\"status\":0,\"message\":\"Bad request\",\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        if (answer == null) {
            send(exchange, 404, type, "{\"status\":0,\"message\":\"Not found\",\"error\":\"Not found\"}");
            return;
        }
        send(exchange, 200, type, answer);
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }
}
