package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the web signup and experiment services, on this machine: the app's web_signup_url
 * and web_loops_url point at its /signup/ and /loops/ paths. It keeps the accounts signed up
 * through it and the percentage of each experiment, and answers in the services' JSON.
 * <ul>
 * <li>POST /signup/ with validate=1 checks a username (status 1, or 240 with suggestions and the
 * message when it is taken) or, without one, suggests usernames for an email (status 1);</li>
 * <li>POST /signup/ without validate creates an account: status 1 with the username, 100 with the
 * field errors when one of email, password, username and birth date is missing or the username
 * taken, 10 when the email has an account, 20 when it is no email address (gender, terms and the
 * rest are taken as they come);</li>
 * <li>GET /loops/?test_name=NAME answers {"NAME": percentage}.</li>
 * </ul>
 */
public final class SignupWebService {
    private final HttpServer server;
    private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    private final Map<String, Integer> percentages = new ConcurrentHashMap<String, Integer>();

    /** Listens on the loopback address; port 0 takes a free one. */
    public SignupWebService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/signup/", exchange -> answer(exchange, signup(form(exchange))));
        server.createContext("/loops/", exchange -> {
            String name = form(exchange).get("test_name");
            JSONObject json = new JSONObject();
            put(json, name, percentages.containsKey(name) ? percentages.get(name) : 0);
            answer(exchange, json);
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        SignupWebService service = new SignupWebService(Integer.parseInt(args[0]));
        System.out.println("signup: " + service.signupUrl() + "  loops: " + service.loopsUrl());
    }

    public String signupUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/signup/";
    }

    public String loopsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/loops/";
    }

    public void setPercentage(String testName, int percentage) {
        percentages.put(testName, percentage);
    }

    public void addAccount(String username, String email) {
        accounts.put(username, email);
    }

    public boolean hasAccount(String username) {
        return accounts.containsKey(username);
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject signup(Map<String, String> form) {
        String username = form.get("username");
        String email = form.get("email");
        JSONObject errors = new JSONObject();
        if (form.containsKey("validate")) {
            if (username != null && accounts.containsKey(username)) {
                put(errors, "username", "That username is taken");
                return reply(240, suggestions(username), errors);
            }
            return reply(1, username == null ? suggestions(local(email)) : new JSONArray(), errors);
        }
        for (String field : new String[] {"email", "password", "username", "birth_day", "birth_month", "birth_year"}) {
            if (form.get(field) == null || form.get(field).length() == 0) {
                put(errors, field, "Missing " + field);
            }
        }
        if (username != null && accounts.containsKey(username)) {
            put(errors, "username", "That username is taken");
        }
        if (errors.length() > 0) {
            return reply(100, new JSONArray(), errors);
        }
        if (accounts.containsValue(email)) {
            return reply(10, new JSONArray(), errors);
        }
        if (email.indexOf('@') < 1) {
            put(errors, "email", "Not an email address");
            return reply(20, new JSONArray(), errors);
        }
        accounts.put(username, email);
        JSONObject json = reply(1, new JSONArray(), errors);
        put(json, "username", username);
        return json;
    }

    /** The first three free names made from the base. */
    private JSONArray suggestions(String base) {
        JSONArray names = new JSONArray();
        String name = base.toLowerCase().replaceAll("[^a-z0-9]", "");
        for (int i = 1; names.length() < 3 && name.length() > 0; i++) {
            if (!accounts.containsKey(name + i)) {
                names.put(name + i);
            }
        }
        return names;
    }

    private static String local(String email) {
        return email == null ? "" : email.split("@")[0];
    }

    private static JSONObject reply(int status, JSONArray suggestions, JSONObject errors) {
        JSONObject json = new JSONObject();
        put(json, "status", status);
        put(json, "suggestions", suggestions);
        put(json, "errors", errors);
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String text : new String[] {query, body.toString(StandardCharsets.UTF_8)}) {
            if (text == null || text.length() == 0) {
                continue;
            }
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    form.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return form;
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
