/*
 * Part of the stand-in backend (see BackendServer): the enquiries and their filter choices, in
 * memory. The tutors a lead can be assigned to are the co-owner handler's "assignee" caretakers. A
 * new enquiry goes to the assignee sent, or with -1 to the signed-in user (the session of the app's `token` header).
 */
package co.valmera.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EnquiryHandler implements HttpHandler {

    private final CoownerHandler coowners;
    private final Map<String, JsonObject> sessions;
    private final List<JsonObject> enquiries = new ArrayList<>();
    private final List<JsonObject> sources = new ArrayList<>();
    private final List<JsonObject> classSubjects = new ArrayList<>();

    public EnquiryHandler(CoownerHandler coowners, Map<String, JsonObject> sessions) {
        this.coowners = coowners;
        this.sessions = sessions;
    }

    public synchronized List<JsonObject> enquiries() {
        return new ArrayList<>(enquiries);
    }

    /** Adds an enquiry as the add call does; returns it, with its id. */
    public synchronized JsonObject addEnquiry(String name, String mobile, int assignedTo) {
        JsonObject enquiry = new JsonObject();
        enquiry.addProperty("id", enquiries.size() + 1);
        enquiry.addProperty("name", name);
        enquiry.addProperty("mobile", mobile);
        enquiry.addProperty("assignedTo", assignedTo);
        enquiries.add(enquiry);
        return enquiry;
    }

    public synchronized void addSource(int id, String name) {
        sources.add(nameId(id, name));
    }

    public synchronized void addClassSubject(int id, String name) {
        classSubjects.add(nameId(id, name));
    }

    private static JsonObject nameId(int id, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        return item;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        synchronized (this) {
            if ("GET".equals(method)) {
                Object body = get(path);
                BackendServer.sendJson(exchange, body != null ? 200 : 404, body != null ? body : new JsonObject());
            } else if ("POST".equals(method) && path.equals("/enquiries")) {
                add(exchange);
            } else if ("PUT".equals(method) && path.equals("/enquiries")) {
                update(exchange);
            } else {
                BackendServer.sendJson(exchange, 405, new JsonObject());
            }
        }
    }

    private Object get(String path) {
        switch (path) {
            case "/enquiries/assignees":
                return coowners.caretakersOf("assignee");
            case "/enquiries/sources":
                return sources;
            case "/enquiries/class-subjects":
                return classSubjects;
            case "/enquiries/filters":
                return Map.of("sources", sources, "assignees", coowners.caretakersOf("assignee"), "classSubjects", classSubjects);
            default:
                return null;
        }
    }

    /** A new enquiry needs a name and a mobile number. */
    private void add(HttpExchange exchange) throws IOException {
        JsonObject body = readBody(exchange);
        String query = exchange.getRequestURI().getQuery();
        String name = text(body, "name");
        String mobile = text(body, "mobile");
        if (name.isEmpty() || mobile.isEmpty() || query == null || !query.startsWith("assignedTo=")) {
            BackendServer.sendJson(exchange, 400, new JsonObject());
            return;
        }
        int assignee = Integer.parseInt(query.substring("assignedTo=".length()));
        JsonObject user = BackendServer.signedIn(sessions, exchange);
        BackendServer.sendJson(exchange, 200, addEnquiry(name, mobile, assignee != -1 || user == null ? assignee : user.get("id").getAsInt()));
    }

    /** Sets the request's fields on the enquiry with the request's id. */
    private void update(HttpExchange exchange) throws IOException {
        JsonObject body = readBody(exchange);
        for (JsonObject enquiry : enquiries) {
            if (body.has("id") && enquiry.get("id").equals(body.get("id"))) {
                for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                    enquiry.add(field.getKey(), field.getValue());
                }
                BackendServer.sendJson(exchange, 200, enquiry);
                return;
            }
        }
        BackendServer.sendJson(exchange, 404, new JsonObject());
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }
}
