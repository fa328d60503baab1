/* Part of the stand-in backend (see BackendServer): parents finding students and linking them. */
package co.valmera.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ParentHandler implements HttpHandler {

    private final List<JsonObject> students = new ArrayList<>();
    private final List<Integer> linked = new ArrayList<>();
    /** Codes sent, by target; tokens given for a checked code, with their target. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Registers a student, as a tutor's add-student call does; returns its id. */
    public synchronized int addStudent(String name, String mobile, String email) {
        JsonObject student = new JsonObject();
        student.addProperty("id", students.size() + 1);
        student.addProperty("name", name);
        student.addProperty("mobile", mobile);
        student.addProperty("email", email);
        students.add(student);
        return students.size();
    }

    /** The code last sent to target (mobile or email), as its owner would read it. */
    public synchronized String codeSentTo(String target) {
        return codes.get(target);
    }

    /** The ids of the students linked so far. */
    public synchronized List<Integer> linked() {
        return new ArrayList<>(linked);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            if (path.equals("/parents/students/search") && "GET".equals(exchange.getRequestMethod())) {
                BackendServer.sendJson(exchange, 200, search(exchange.getRequestURI().getRawQuery()));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                BackendServer.sendJson(exchange, 405, new JsonObject());
                return;
            }
            JsonObject body = BackendServer.GSON.fromJson(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            switch (path) {
                case "/parents/otp":
                    codes.put(body.get("target").getAsString(), String.format(Locale.ROOT, "%04d", random.nextInt(10000)));
                    BackendServer.sendJson(exchange, 200, new JsonObject());
                    return;
                case "/parents/otp/verify":
                    verify(exchange, body.get("target").getAsString(), body.get("otp").getAsString());
                    return;
                case "/parents/students/link":
                    link(exchange, body.get("studentId").getAsInt(), body.get("otpToken").getAsString());
                    return;
                default:
                    BackendServer.sendJson(exchange, 404, new JsonObject());
            }
        }
    }

    /** Students whose name, mobile or email holds the query, ignoring case. */
    private JsonArray search(String rawQuery) {
        String query = "";
        if (rawQuery != null && rawQuery.startsWith("query=")) {
            query = URLDecoder.decode(rawQuery.substring(6), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
        }
        JsonArray found = new JsonArray();
        for (JsonObject student : students) {
            for (String field : new String[]{"name", "mobile", "email"}) {
                if (student.get(field).getAsString().toLowerCase(Locale.ROOT).contains(query)) {
                    found.add(student);
                    break;
                }
            }
        }
        return found;
    }

    private void verify(HttpExchange exchange, String target, String otp) throws IOException {
        if (!otp.equals(codes.get(target))) {
            BackendServer.sendJson(exchange, 403, new JsonObject());
            return;
        }
        codes.remove(target);
        String token = UUID.randomUUID().toString();
        tokens.put(token, target);
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        BackendServer.sendJson(exchange, 200, reply);
    }

    /** Links the student if the token proves its mobile (by its last 10 digits) or email. */
    private void link(HttpExchange exchange, int studentId, String token) throws IOException {
        if (studentId < 1 || studentId > students.size()) {
            BackendServer.sendJson(exchange, 404, new JsonObject());
            return;
        }
        JsonObject student = students.get(studentId - 1);
        String target = tokens.get(token);
        if (target == null || !(target.equals(student.get("email").getAsString())
                || lastTen(target).equals(lastTen(student.get("mobile").getAsString())))) {
            BackendServer.sendJson(exchange, 403, new JsonObject());
            return;
        }
        tokens.remove(token);
        if (linked.contains(studentId)) {
            BackendServer.sendJson(exchange, 409, new JsonObject());
            return;
        }
        linked.add(studentId);
        BackendServer.sendJson(exchange, 200, new JsonObject());
    }

    private static String lastTen(String mobile) {
        String digits = mobile.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }
}
