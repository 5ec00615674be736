/*
 * Stand-in for the app's web backend, which can't be had here: a small working server on this
 * machine with the form endpoints of webService/APIInterface.java and the pages of
 * utils/UrlConstants.java. Users and requests live in memory; the banned apps and the admin
 * numbers come from backend.properties beside this file.
 *
 * Start: java stubs/backend/Backend.java [port]   (JDK only; port 8080 by default, which is the
 * app's default fi8.baseUrl, http://localhost:8080/)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public class Backend {

    static class User {
        String id, mobile, password, gender = "", deviceToken = "";
        String pubgName, freeFireName, codmName;
        boolean bannedAppFound;
    }

    /** A team or quick-join request, found by its mid: pending, then accepted, joined or rejected. */
    static class Request {
        String gid, state = "pending", code = "";
    }

    static final Map<String, User> usersById = new ConcurrentHashMap<>();
    static final Map<String, Request> requests = new ConcurrentHashMap<>();
    static final AtomicInteger nextId = new AtomicInteger(1);
    static final SecureRandom random = new SecureRandom();
    static List<String> bannedApps = List.of();
    static List<String> adminNumbers = List.of();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Properties data = new Properties();
        try (InputStream in = new FileInputStream(Path.of(System.getProperty("backend.data",
                "stubs/backend/backend.properties")).toFile())) {
            data.load(in);
        }
        bannedApps = list(data.getProperty("bannedApps", ""));
        adminNumbers = list(data.getProperty("adminNumbers", ""));

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        form(server, "login.php", Backend::login);
        form(server, "basic.php", Backend::signUp);
        form(server, "resetapi.php", Backend::reset);
        form(server, "checkToken.php", f -> status(user(f) != null && user(f).deviceToken.equals(f.get("device_token")), "Token checked"));
        form(server, "checkGender.php", f -> status(user(f) != null && !user(f).gender.isEmpty(), "Gender checked"));
        form(server, "updateGender.php", Backend::updateGender);
        form(server, "bannedApps.php", f -> list("packageName", bannedApps));
        form(server, "updateBann.php", Backend::markBanned);
        form(server, "checkAdmin.php", f -> list("number", adminNumbers));
        form(server, "teamcodeApi.php", f -> answer(f, "pending", "accepted", true));
        form(server, "rejectApi.php", f -> answer(f, "pending", "rejected", false));
        form(server, "quickacceptApi.php", f -> answer(f, "pending", "joined", false));
        form(server, "quickTeamCode.php", f -> answer(f, "joined", "accepted", true));
        form(server, "quickrejectApi.php", f -> answer(f, "pending", "rejected", false));
        page(server, "index.php", "sessionid", u -> "<h1>Welcome, " + name(u) + "</h1><p>Mobile: " + esc(u.mobile)
                + "</p><p>Gender: " + esc(u.gender) + "</p><p>Games: " + games(u) + "</p>");
        page(server, "girls.php", "sessionid", u -> "<h1>Girls' tournaments</h1><p>Player: " + name(u) + "</p>");
        page(server, "addmoney.php", "sessionid", u -> "<h1>Wallet</h1><p>Player: " + name(u) + " (" + esc(u.mobile)
                + ")</p><p>Add money or follow your withdrawals here.</p>");
        server.createContext("/contest.php", exchange -> {
            String id = query(exchange).getOrDefault("id", "");
            send(exchange, "text/html", html("<h1>Contest " + esc(id) + "</h1>"));
        });
        server.start();
        System.out.println("Backend stand-in on http://localhost:" + port + "/");
    }

    static String login(Map<String, String> f) {
        User user = byMobile(f.get("mobile"));
        if (user == null || !user.password.equals(f.get("password"))) {
            return status(false, "Invalid mobile number or password");
        }
        user.deviceToken = f.getOrDefault("device_token", "");
        return "{\"status\":true,\"message\":\"Login successfully\",\"id\":\"" + user.id + "\"}";
    }

    /** type 1, 2 or 3 says which game's key (name, free or codm) holds the username. */
    static String signUp(Map<String, String> f) {
        String mobile = f.getOrDefault("mobile", ""), password = f.getOrDefault("password", "");
        if (mobile.isEmpty() || password.isEmpty()) {
            return status(false, "Mobile number and password are required");
        }
        synchronized (usersById) {
            if (byMobile(mobile) != null) {
                return status(false, "This mobile number is already registered");
            }
            User user = new User();
            user.id = String.valueOf(nextId.getAndIncrement());
            user.mobile = mobile;
            user.password = password;
            user.gender = f.getOrDefault("gender", "");
            String type = f.getOrDefault("type", "");
            user.pubgName = type.equals("1") ? f.get("name") : null;
            user.freeFireName = type.equals("2") ? f.get("free") : null;
            user.codmName = type.equals("3") ? f.get("codm") : null;
            usersById.put(user.id, user);
            return "{\"status\":true,\"message\":\"Registered successfully\",\"id\":\"" + user.id + "\"}";
        }
    }

    /** A new password replaces the old one; an SMS would carry it, this server prints it. */
    static String reset(Map<String, String> f) {
        User user = byMobile(f.get("mobile"));
        if (user == null) {
            return status(false, "This mobile number is not registered");
        }
        user.password = String.valueOf(100000 + random.nextInt(900000));
        System.out.println("New password for " + user.mobile + ": " + user.password);
        return status(true, "A new password has been sent to your mobile number");
    }

    static String updateGender(Map<String, String> f) {
        User user = user(f);
        String gender = f.getOrDefault("gender", "");
        if (user == null || !(gender.equals("Male") || gender.equals("Female"))) {
            return status(false, "Choose Male or Female");
        }
        user.gender = gender;
        return status(true, "Gender saved");
    }

    static String markBanned(Map<String, String> f) {
        User user = user(f);
        if (user != null) {
            user.bannedAppFound = true;
            System.out.println("User " + user.id + " has a banned app installed");
        }
        return "{\"status\":" + (user != null) + ",\"message\":\"Noted\",\"data\":[]}";
    }

    /** Moves the request of mid from one state to the next; a code is kept when one is needed. */
    static String answer(Map<String, String> f, String from, String to, boolean needsCode) {
        String mid = f.getOrDefault("mid", "");
        if (mid.isEmpty() || (needsCode && f.getOrDefault("code", "").isEmpty())) {
            return status(false, needsCode ? "Mid and code are required" : "Mid is required");
        }
        Request request = requests.computeIfAbsent(mid, m -> new Request());
        synchronized (request) {
            if (!request.state.equals(from)) {
                return status(false, "This request is already " + request.state);
            }
            request.gid = f.getOrDefault("gid", request.gid);
            request.state = to;
            if (needsCode) {
                request.code = f.get("code");
            }
        }
        return status(true, "Request " + to);
    }

    static User user(Map<String, String> f) {
        return usersById.get(f.getOrDefault("id", ""));
    }

    static User byMobile(String mobile) {
        return usersById.values().stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    static String status(boolean ok, String message) {
        return "{\"status\":" + ok + ",\"message\":\"" + json(message) + "\"}";
    }

    static String list(String key, List<String> values) {
        List<String> items = new ArrayList<>();
        for (String value : values) {
            items.add("{\"" + key + "\":\"" + json(value) + "\"}");
        }
        return "{\"status\":true,\"message\":\"\",\"data\":[" + String.join(",", items) + "]}";
    }

    static List<String> list(String commaSeparated) {
        List<String> values = new ArrayList<>();
        for (String value : commaSeparated.split(",")) {
            if (!value.isBlank()) {
                values.add(value.trim());
            }
        }
        return values;
    }

    static String name(User u) {
        return esc(u.pubgName != null ? u.pubgName : u.freeFireName != null ? u.freeFireName
                : u.codmName != null ? u.codmName : u.mobile);
    }

    static String games(User u) {
        return (u.pubgName != null ? "PUBG " : "") + (u.freeFireName != null ? "Free Fire " : "")
                + (u.codmName != null ? "CODM" : "");
    }

    static void form(HttpServer server, String path, Function<Map<String, String>, String> handler) {
        server.createContext("/" + path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            send(exchange, "application/json", handler.apply(decode(body)));
        });
    }

    /** A page for the user whose id is in the query key, or a sign to log in again. */
    static void page(HttpServer server, String path, String key, Function<User, String> body) {
        server.createContext("/" + path, exchange -> {
            User user = usersById.get(query(exchange).getOrDefault(key, ""));
            send(exchange, "text/html", html(user == null ? "<h1>Session expired</h1><p>Please log in again.</p>" : body.apply(user)));
        });
    }

    static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        return decode(query == null ? "" : query);
    }

    static Map<String, String> decode(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    static String html(String body) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Fi8 Tournament</title></head><body>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
