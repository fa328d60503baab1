/* Part of the stand-in backend (see BackendServer): the tutor's store courses, students and coupons, in memory. */
package co.valmera.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class CouponHandler implements HttpHandler {

    static final int PAGE_SIZE = 10;

    private final List<JsonObject> courses = new ArrayList<>();
    private final List<JsonObject> students = new ArrayList<>();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final Map<String, String> batchIds = new LinkedHashMap<>();

    /** Adds a course to the store; returns its id. */
    public synchronized int addCourse(String name, float price) {
        JsonObject course = new JsonObject();
        course.addProperty("id", courses.size() + 1);
        course.addProperty("name", name);
        course.addProperty("price", price);
        courses.add(course);
        return courses.size();
    }

    /** Adds a student of a batch, enrolled in the courses of these ids; returns the student's id. */
    public synchronized String addStudent(String name, String batch, int... courseIds) {
        JsonObject student = new JsonObject();
        String id = "s" + (students.size() + 1);
        student.addProperty("id", id);
        student.addProperty("name", name);
        JsonArray courseNames = new JsonArray();
        JsonArray ids = new JsonArray();
        for (int courseId : courseIds) {
            courseNames.add(courses.get(courseId - 1).get("name"));
            ids.add(String.valueOf(courseId));
        }
        student.add("courses", courseNames);
        student.add("courseId", ids);
        JsonArray batches = new JsonArray();
        batches.add(batch);
        student.add("batches", batches);
        JsonArray batchId = new JsonArray();
        batchId.add(batchIds.computeIfAbsent(batch, b -> "b" + (batchIds.size() + 1)));
        student.add("batchId", batchId);
        students.add(student);
        return id;
    }

    /** The store course of this id, or null; the store screens keep their own fields on it. */
    public synchronized JsonObject course(int id) {
        return id >= 1 && id <= courses.size() ? courses.get(id - 1) : null;
    }

    /** The coupon saved under this code, or null. */
    public synchronized JsonObject coupon(String code) {
        return coupons.get(code);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> query = BackendServer.query(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        synchronized (this) {
            if ("GET".equals(method) && path.length == 2 && path[1].equals("courses")) {
                BackendServer.sendJson(exchange, 200, courses(query));
            } else if ("GET".equals(method) && path.length == 3 && path[1].equals("courses")) {
                BackendServer.sendJson(exchange, 200, filters(courseFilters()));
            } else if ("GET".equals(method) && path.length == 2 && path[1].equals("students")) {
                BackendServer.sendJson(exchange, 200, students(query));
            } else if ("GET".equals(method) && path.length == 3 && path[1].equals("students")) {
                BackendServer.sendJson(exchange, 200, filters(studentFilters()));
            } else if ("POST".equals(method) && path.length == 1) {
                JsonObject coupon = body(exchange).getAsJsonObject();
                String code = coupon.has("code") ? coupon.get("code").getAsString() : "";
                if (code.isEmpty() || coupons.containsKey(code)) {
                    BackendServer.sendJson(exchange, 409, error("A coupon needs a new code"));
                } else {
                    coupons.put(code, coupon);
                    BackendServer.sendJson(exchange, 200, coupon);
                }
            } else if ("PUT".equals(method) && path.length >= 2 && coupons.containsKey(path[1])) {
                JsonObject coupon = coupons.get(path[1]);
                if (path.length == 2) {
                    coupon = body(exchange).getAsJsonObject();
                    coupon.addProperty("code", path[1]);
                    coupons.put(path[1], coupon);
                } else {
                    coupon.add(path[2].equals("courses") ? "appliedFiltersCourses" : "appliedFiltersUsers", body(exchange));
                }
                BackendServer.sendJson(exchange, 200, coupon);
            } else {
                BackendServer.sendJson(exchange, 404, error("No such coupon"));
            }
        }
    }

    private JsonObject courses(Map<String, String> query) {
        float[] range = range(query.get("priceRange"));
        List<JsonObject> found = search(courses, query, c -> range == null
                || (c.get("price").getAsFloat() >= range[0] && c.get("price").getAsFloat() <= range[1]));
        JsonObject list = page(found, query, "courses");
        JsonObject answer = new JsonObject();
        answer.add("courseList", list);
        return answer;
    }

    private JsonObject students(Map<String, String> query) {
        List<JsonObject> found = search(students, query, s -> matches(s, "courseId", query) && matches(s, "batchId", query));
        JsonObject answer = new JsonObject();
        answer.add("data", page(found, query, "students"));
        return answer;
    }

    /** A list filter "[a,b]" holds when one of the student's values under that key is a or b. */
    private static boolean matches(JsonObject student, String key, Map<String, String> query) {
        String value = query.get(key);
        if (value == null) {
            return true;
        }
        List<String> wanted = Arrays.asList(value.replace("[", "").replace("]", "").split(","));
        for (JsonElement own : student.getAsJsonArray(key)) {
            if (wanted.contains(own.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> search(List<JsonObject> items, Map<String, String> query, Predicate<JsonObject> filter) {
        String search = query.getOrDefault("search", "").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get("name").getAsString().toLowerCase().contains(search) && filter.test(item)) {
                found.add(item);
            }
        }
        return found;
    }

    private static JsonObject page(List<JsonObject> found, Map<String, String> query, String name) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            items.add(found.get(i));
        }
        JsonObject list = new JsonObject();
        list.add(name, items);
        list.addProperty("totalCount", found.size());
        return list;
    }

    /** "[min,max]" (or "min,max") as two numbers; null when absent. */
    private static float[] range(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.replace("[", "").replace("]", "").split(",");
        return new float[]{Float.parseFloat(parts[0]), Float.parseFloat(parts[1])};
    }

    private JsonArray courseFilters() {
        int max = 0;
        for (JsonObject course : courses) {
            max = Math.max(max, (int) Math.ceil(course.get("price").getAsFloat()));
        }
        JsonObject price = filter("PRICE RANGE", "priceRange", "range");
        price.addProperty("minValue", 0);
        price.addProperty("maxValue", max);
        price.getAsJsonArray("options").add(option("0," + max, "0," + max));
        JsonArray filters = new JsonArray();
        filters.add(price);
        return filters;
    }

    private JsonArray studentFilters() {
        JsonObject byCourse = filter("COURSES", "courseId", "list");
        for (JsonObject course : courses) {
            byCourse.getAsJsonArray("options").add(option(course.get("id").getAsString(), course.get("name").getAsString()));
        }
        JsonObject byBatch = filter("BATCHES", "batchId", "list");
        batchIds.forEach((name, id) -> byBatch.getAsJsonArray("options").add(option(id, name)));
        JsonArray filters = new JsonArray();
        filters.add(byCourse);
        filters.add(byBatch);
        return filters;
    }

    private static JsonObject filter(String title, String key, String type) {
        JsonObject filter = new JsonObject();
        filter.addProperty("title", title);
        filter.addProperty("filterKey", key);
        filter.addProperty("filterType", type);
        filter.add("options", new JsonArray());
        return filter;
    }

    private static JsonObject option(String id, String name) {
        JsonObject option = new JsonObject();
        option.addProperty("id", id);
        option.addProperty("name", name);
        return option;
    }

    private static JsonObject filters(JsonArray filters) {
        JsonObject data = new JsonObject();
        data.add("filters", filters);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static JsonElement body(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }
}
