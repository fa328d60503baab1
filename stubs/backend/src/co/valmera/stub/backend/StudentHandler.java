/* Part of the stand-in backend (see BackendServer): a student's profile tabs (assignments, tests, batches, courses), homework and test stats, in memory. */
package co.valmera.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentHandler implements HttpHandler {

    private final List<JsonObject> assignments = new ArrayList<>();
    private final List<JsonObject> tests = new ArrayList<>();
    private final List<JsonObject> batches = new ArrayList<>();
    private final List<JsonObject> courses = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final Map<Integer, JsonObject> testStats = new HashMap<>();
    private final Map<Integer, JsonObject> testLinks = new HashMap<>();
    private final Map<Integer, Integer> attemptsLeft = new HashMap<>();

    /** Adds a batch the students are in; returns its id. */
    public synchronized int addBatch(String name) {
        JsonObject batch = new JsonObject();
        batch.addProperty("batchId", batches.size() + 1);
        batch.addProperty("name", name);
        batches.add(batch);
        return batches.size();
    }

    /** Adds a course the students have; returns its id. */
    public synchronized int addCourse(String name) {
        JsonObject course = new JsonObject();
        course.addProperty("id", courses.size() + 1);
        course.addProperty("name", name);
        courses.add(course);
        return courses.size();
    }

    /** Gives a student an assignment of a batch (and course, 0: none), due on a date (yyyy-MM-dd). */
    public synchronized int addAssignment(int userId, String topic, int batchId, int courseId, String dueDate, String status) {
        JsonObject assignment = new JsonObject();
        assignment.addProperty("id", assignments.size() + 1);
        assignment.addProperty("userId", userId);
        assignment.addProperty("topic", topic);
        assignment.addProperty("batchId", batchId);
        assignment.addProperty("batchName", batches.get(batchId - 1).get("name").getAsString());
        assignment.addProperty("courseId", courseId);
        assignment.addProperty("dueDate", dueDate);
        assignment.addProperty("date", dueDate);
        assignment.addProperty("status", status);
        JsonObject deeplink = new JsonObject();
        deeplink.addProperty("screen", "STUDENT_HOMEWORK");
        deeplink.addProperty("paramOne", String.valueOf(assignments.size() + 1));
        assignment.add("deeplink", deeplink);
        assignments.add(assignment);
        return assignments.size();
    }

    /** Records a test a student took in a profile sub-tab; scored null: absent. */
    public synchronized int addTest(int userId, int subTabId, String name, int batchId, int testType, String date,
                                    Double scored, double max, String solutionUrl) {
        JsonObject test = new JsonObject();
        test.addProperty("id", tests.size() + 1);
        test.addProperty("userId", userId);
        test.addProperty("subTabId", subTabId);
        test.addProperty("testName", name);
        test.addProperty("batchId", batchId);
        test.addProperty("batchName", batches.get(batchId - 1).get("name").getAsString());
        test.addProperty("courseId", 0);
        test.addProperty("testType", testType);
        test.addProperty("date", date);
        test.addProperty("scoredMarks", scored);
        test.addProperty("maxMarks", max);
        test.addProperty("solutionUrl", solutionUrl);
        tests.add(test);
        return tests.size();
    }

    /** The student's stats of a batch test, as the test screen shows them. */
    public synchronized void putTestStats(int batchTestId, JsonObject stats) {
        testStats.put(batchTestId, stats);
    }

    /** Where a batch test is taken, and how many more attempts the student has (-1: unlimited). */
    public synchronized void putTestLink(int batchTestId, JsonObject testLink, int attempts) {
        testLinks.put(batchTestId, testLink);
        attemptsLeft.put(batchTestId, attempts);
    }

    /** The attempts the student has left at a batch test. */
    public synchronized int attemptsLeft(int batchTestId) {
        return attemptsLeft.getOrDefault(batchTestId, 0);
    }

    /** The requests received, path and query, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = query(rawQuery);
        String method = exchange.getRequestMethod();
        synchronized (this) {
            requests.add(exchange.getRequestURI().getPath() + (rawQuery == null ? "" : "?" + URLDecoder.decode(rawQuery, "UTF-8")));
            if ("GET".equals(method) && path.length == 3 && path[0].equals("students")) {
                int userId = Integer.parseInt(path[1]);
                switch (path[2]) {
                    case "assignments":
                        BackendServer.sendJson(exchange, 200, filter(assignments, userId, query));
                        return;
                    case "performance":
                        JsonArray found = filter(tests, userId, query);
                        JsonObject data = new JsonObject();
                        data.add("performanceData", found);
                        JsonObject answer = new JsonObject();
                        answer.add("data", data);
                        BackendServer.sendJson(exchange, 200, answer);
                        return;
                    case "batches":
                        BackendServer.sendJson(exchange, 200, batches);
                        return;
                    case "courses":
                        BackendServer.sendJson(exchange, 200, courses);
                        return;
                    default:
                        break;
                }
            }
            if (path[0].equals("student-tests") && path.length == 3) {
                int batchTestId = Integer.parseInt(path[1]);
                if ("GET".equals(method) && path[2].equals("stats") && testStats.containsKey(batchTestId)) {
                    BackendServer.sendJson(exchange, 200, testStats.get(batchTestId));
                    return;
                }
                if ("POST".equals(method) && path[2].equals("attempts") && testLinks.containsKey(batchTestId)) {
                    int left = attemptsLeft.get(batchTestId);
                    if (left == 0) {
                        BackendServer.sendJson(exchange, 403, error("No attempts left"));
                        return;
                    }
                    attemptsLeft.put(batchTestId, left < 0 ? left : left - 1);
                    JsonObject answer = new JsonObject();
                    answer.add("testLink", testLinks.get(batchTestId));
                    BackendServer.sendJson(exchange, 200, answer);
                    return;
                }
            }
            BackendServer.sendJson(exchange, 404, error("Not found"));
        }
    }

    /** The student's items that pass every filter given: ids in lists, dates as a from/to range. */
    private static JsonArray filter(List<JsonObject> items, int userId, Map<String, String> query) {
        JsonArray found = new JsonArray();
        for (JsonObject item : items) {
            if (item.get("userId").getAsInt() == userId
                    && (!query.containsKey("subTabId") || !item.has("subTabId")
                    || query.get("subTabId").equals(item.get("subTabId").getAsString()))
                    && in(query.get("batchIds"), item.get("batchId").getAsString())
                    && in(query.get("courseIds"), item.get("courseId").getAsString())
                    && (!item.has("testType") || in(query.get("testTypes"), item.get("testType").getAsString()))
                    && (!query.containsKey("startDate") || item.get("date").getAsString().compareTo(query.get("startDate")) >= 0)
                    && (!query.containsKey("endDate") || item.get("date").getAsString().compareTo(query.get("endDate")) <= 0)) {
                found.add(item);
            }
        }
        return found;
    }

    private static boolean in(String ids, String id) {
        return ids == null || Arrays.asList(ids.split(",")).contains(id);
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
