/* Part of the stand-in backend (see BackendServer): the timetable's events, in memory. */
package co.valmera.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * POST /timetable creates an event (name, batchIds, date "yyyy-MM-dd HH:mm", sendSms);
 * PUT /timetable/{id} changes its name, date and sendSms; GET /timetable?batchId=&day= lists a
 * batch's events on a weekday (Monday 1 to Sunday 7), earliest first.
 */
public class TimetableHandler implements HttpHandler {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final List<JsonObject> events = new ArrayList<>();

    /** Adds an event for one batch; returns its id. */
    public synchronized int add(String name, int batchId, String date) {
        JsonObject event = new JsonObject();
        event.addProperty("name", name);
        JsonArray batchIds = new JsonArray();
        batchIds.add(batchId);
        event.add("batchIds", batchIds);
        event.addProperty("date", date);
        return add(event);
    }

    private int add(JsonObject event) {
        event.addProperty("id", events.size() + 1);
        events.add(event);
        return events.size();
    }

    /** A copy of the events, as created and changed. */
    public synchronized List<JsonObject> events() {
        return BackendServer.deepCopies(events);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String method = exchange.getRequestMethod();
        synchronized (this) {
            if ("GET".equals(method) && path.length == 2) {
                list(exchange);
            } else if ("POST".equals(method) && path.length == 2) {
                JsonObject event = read(exchange);
                if (event == null) {
                    return;
                }
                add(event);
                BackendServer.sendJson(exchange, 200, event);
            } else if ("PUT".equals(method) && path.length == 3 && path[2].matches("\\d+")
                    && Integer.parseInt(path[2]) >= 1 && Integer.parseInt(path[2]) <= events.size()) {
                JsonObject change = read(exchange);
                if (change == null) {
                    return;
                }
                JsonObject event = events.get(Integer.parseInt(path[2]) - 1);
                event.add("name", change.get("name"));
                event.add("date", change.get("date"));
                event.add("sendSms", change.get("sendSms"));
                BackendServer.sendJson(exchange, 200, event);
            } else {
                BackendServer.sendJson(exchange, 404, new JsonObject());
            }
        }
    }

    /** The body, if it has a name and a date in the pattern; else answers 400 and gives null. */
    private JsonObject read(HttpExchange exchange) throws IOException {
        JsonObject body = BackendServer.GSON.fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        try {
            LocalDateTime.parse(body.get("date").getAsString(), DATE);
            body.get("name").getAsString();
            return body;
        } catch (RuntimeException e) {
            BackendServer.sendJson(exchange, 400, new JsonObject());
            return null;
        }
    }

    private void list(HttpExchange exchange) throws IOException {
        int batchId = -1;
        int day = -1;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[1].matches("-?\\d+")) {
                if ("batchId".equals(kv[0])) batchId = Integer.parseInt(kv[1]);
                if ("day".equals(kv[0])) day = Integer.parseInt(kv[1]);
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : events) {
            LocalDateTime date = LocalDateTime.parse(event.get("date").getAsString(), DATE);
            if (event.getAsJsonArray("batchIds").toString().matches(".*[\\[,]" + batchId + "[,\\]].*")
                    && date.getDayOfWeek().getValue() == day) {
                found.add(event);
            }
        }
        found.sort(Comparator.comparing(e -> LocalDateTime.parse(e.get("date").getAsString(), DATE).toLocalTime()));
        BackendServer.sendJson(exchange, 200, found);
    }
}
