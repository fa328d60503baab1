/* Part of the stand-in backend (see BackendServer): the batches, in memory. */
package co.valmera.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * GET /batches lists the signed-in tutor's own and co-owned ones (401 without a session);
 * POST /batches creates one (name, batchCode, createdDate; with a
 * sourceBatchCode and studentIds a duplicate takes those students of the source batch), owned by
 * the signed-in tutor (401 without a session); PUT /batches/{code} saves its edited name, code,
 * start date, category, course and subjects;
 * GET /batches/code-available?code= says whether a code is free; GET /batches/{code}/students
 * lists a batch's students; GET /batches/courses?categoryId= and /batches/subjects?courseId= list
 * the courses of a category and the subjects of a course.
 * A batch's screen: GET /batches/{code} gives its details (the owner as stored; the owner's
 * premium status, always no; the co-owner's permissions as stored, to its co-owners alone; the
 * student count); /batches/{code}/tabs its tabs' order (the batch's "tabs", else all eight in the usual
 * order); /batches/{code}/share-link its "shareLink" (empty if none);
 * /batches/{code}/resources/{id}/status one of its "resources" (404 if none).
 */
public class BatchHandler implements HttpHandler {

    private final List<JsonObject> batches = new ArrayList<>();
    private final Map<String, JsonObject> sessions;
    /** The batches' co-owners (CoownerHandler's). */
    CoownerHandler coowners;
    /** Courses and subjects: name, id, and the id of the category or course they belong to. */
    private final List<JsonObject> catalogue = new ArrayList<>();

    public BatchHandler(Map<String, JsonObject> sessions) {
        this.sessions = sessions;
    }

    /** Adds a course of a category ("courses") or a subject of a course ("subjects"); returns its id. */
    public synchronized int addToCatalogue(String kind, int parentId, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("kind", kind);
        item.addProperty("parentId", parentId);
        item.addProperty("name", name);
        item.addProperty("id", catalogue.size() + 1);
        catalogue.add(item);
        return catalogue.size();
    }

    /** Creates a batch, as a tutor's create-batch call does; returns its id. */
    public synchronized long add(String name) {
        JsonObject batch = new JsonObject();
        batch.addProperty("id", batches.size() + 1L);
        batch.addProperty("name", name);
        batch.add("students", new JsonArray());
        batches.add(batch);
        return batches.size();
    }

    /** Creates a batch with a code and students (a name in any batch is one student, with one id); returns its id. */
    public synchronized long add(String name, String batchCode, String... students) {
        long id = add(name);
        JsonObject batch = batches.get((int) id - 1);
        batch.addProperty("batchCode", batchCode);
        for (String student : students) {
            JsonObject s = new JsonObject();
            s.addProperty("id", studentId(student));
            s.addProperty("name", student);
            batch.getAsJsonArray("students").add(s);
        }
        return id;
    }

    /** The id of the student of this name in any batch; else the next one after every batch's students. */
    private int studentId(String name) {
        int last = 0;
        for (JsonObject batch : batches) {
            for (JsonElement student : batch.getAsJsonArray("students")) {
                if (student.getAsJsonObject().get("name").getAsString().equals(name)) {
                    return student.getAsJsonObject().get("id").getAsInt();
                }
                last = Math.max(last, student.getAsJsonObject().get("id").getAsInt());
            }
        }
        return last + 1;
    }

    /** The batch with this code, or null. */
    public synchronized JsonObject find(String batchCode) {
        for (JsonObject batch : batches) {
            if (batch.has("batchCode") && batch.get("batchCode").getAsString().equalsIgnoreCase(batchCode)) {
                return batch;
            }
        }
        return null;
    }

    /** The batch with this id, or null. */
    public synchronized JsonObject findById(long id) {
        for (JsonObject batch : batches) {
            if (batch.get("id").getAsLong() == id) {
                return batch;
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String method = exchange.getRequestMethod();
        JsonObject user = BackendServer.signedIn(sessions, exchange);
        List<Integer> coowned = user == null ? List.of() : coowners.batchesOf(user.get("id").getAsInt());
        synchronized (this) {
            if ("GET".equals(method) && path.length == 2 && user == null) {
                BackendServer.sendJson(exchange, 401, new JsonObject());
            } else if ("GET".equals(method) && path.length == 2) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject batch : batches) {
                    if (batch.has("ownerId") && batch.get("ownerId").equals(user.get("id"))
                            || coowned.contains(batch.get("id").getAsInt())) {
                        found.add(batch);
                    }
                }
                BackendServer.sendJson(exchange, 200, found);
            } else if ("POST".equals(method) && path.length == 2) {
                create(exchange);
            } else if ("PUT".equals(method) && path.length == 3 && find(path[2]) != null) {
                update(exchange, find(path[2]), coowned);
            } else if ("GET".equals(method) && path.length == 3 && "code-available".equals(path[2])) {
                String query = exchange.getRequestURI().getQuery();
                String code = query != null && query.startsWith("code=") ? query.substring(5) : "";
                JsonObject answer = new JsonObject();
                answer.addProperty("available", !code.isEmpty() && find(code) == null);
                BackendServer.sendJson(exchange, 200, answer);
            } else if ("GET".equals(method) && path.length == 3 && path[2].matches("courses|subjects")) {
                String query = String.valueOf(exchange.getRequestURI().getQuery());
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject item : catalogue) {
                    if (item.get("kind").getAsString().equals(path[2])
                            && query.endsWith("Id=" + item.get("parentId").getAsInt())) {
                        found.add(item);
                    }
                }
                BackendServer.sendJson(exchange, 200, found);
            } else if ("GET".equals(method) && path.length == 4 && "students".equals(path[3]) && find(path[2]) != null) {
                BackendServer.sendJson(exchange, 200, find(path[2]).get("students"));
            } else if ("GET".equals(method) && path.length >= 3 && find(path[2]) != null) {
                batchScreen(exchange, find(path[2]), path, coowned);
            } else {
                BackendServer.sendJson(exchange, 404, new JsonObject());
            }
        }
    }

    private void create(HttpExchange exchange) throws IOException {
        JsonObject owner = BackendServer.signedIn(sessions, exchange);
        if (owner == null) {
            BackendServer.sendJson(exchange, 401, new JsonObject());
            return;
        }
        JsonObject body = BackendServer.GSON.fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        if (body == null || !body.has("name") || !body.has("batchCode")
                || find(body.get("batchCode").getAsString()) != null) {
            BackendServer.sendJson(exchange, 400, new JsonObject());
            return;
        }
        long id = add(body.get("name").getAsString());
        JsonObject batch = batches.get((int) id - 1);
        batch.addProperty("batchCode", body.get("batchCode").getAsString());
        batch.add("ownerId", owner.get("id"));
        batch.add("ownerUserId", owner.get("userId"));
        batch.add("ownerName", owner.get("name"));
        if (body.has("createdDate")) {
            batch.add("createdDate", body.get("createdDate"));
        }
        JsonObject source = body.has("sourceBatchCode") ? find(body.get("sourceBatchCode").getAsString()) : null;
        if (source != null && body.has("studentIds")) {
            for (JsonElement studentId : body.getAsJsonArray("studentIds")) {
                for (JsonElement student : source.getAsJsonArray("students")) {
                    if (student.getAsJsonObject().get("id").equals(studentId)) {
                        batch.getAsJsonArray("students").add(student);
                    }
                }
            }
        }
        BackendServer.sendJson(exchange, 200, batch);
    }

    /** Saves an edit; a code that another batch holds is refused (400). Answers with the details. */
    private void update(HttpExchange exchange, JsonObject batch, List<Integer> coowned) throws IOException {
        JsonObject body = BackendServer.GSON.fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject holder = body != null && body.has("batchCode") ? find(body.get("batchCode").getAsString()) : null;
        if (body == null || !body.has("name") || !body.has("batchCode") || holder != null && holder != batch) {
            BackendServer.sendJson(exchange, 400, new JsonObject());
            return;
        }
        for (String key : new String[]{"name", "batchCode", "createdDate", "subjects", "categoryName",
                "categoryId", "courseName", "courseId"}) {
            if (body.has(key)) {
                batch.add(key, body.get(key));
            }
        }
        batchScreen(exchange, batch, new String[3], coowned);
    }

    private static final String[] TAB_LABELS = {"Attendance", "ANNOUNCEMENTS", "STUDENTS", "Assignments", "Tests",
            "Videos", "Study Material", "LIVE"};

    /** The batch screen's calls: details, tabs, share link, a video's status; coowned: the batches the caller co-owns. */
    private void batchScreen(HttpExchange exchange, JsonObject batch, String[] path, List<Integer> coowned) throws IOException {
        if (path.length == 3) {
            JsonObject details = batch.deepCopy();
            details.addProperty("ownerPremiumStatus", 0);
            details.addProperty("currentStudentsCount", batch.getAsJsonArray("students").size());
            if (!details.has("batchCoownerSettings") || !coowned.contains(batch.get("id").getAsInt())) {
                details.add("batchCoownerSettings", new JsonObject());
            }
            BackendServer.sendJson(exchange, 200, details);
        } else if (path.length == 4 && "tabs".equals(path[3])) {
            JsonArray tabs = batch.getAsJsonArray("tabs");
            if (tabs == null) {
                tabs = new JsonArray();
                for (int i = 0; i < TAB_LABELS.length; i++) {
                    JsonObject tab = new JsonObject();
                    tab.addProperty("tabId", i + 1);
                    tab.addProperty("order", i + 1);
                    tab.addProperty("isActive", 1);
                    tab.addProperty("label", TAB_LABELS[i]);
                    tabs.add(tab);
                }
            }
            JsonObject data = new JsonObject();
            data.add("tabs", tabs);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            BackendServer.sendJson(exchange, 200, answer);
        } else if (path.length == 4 && "share-link".equals(path[3])) {
            JsonObject answer = new JsonObject();
            answer.addProperty("link", batch.has("shareLink") ? batch.get("shareLink").getAsString() : "");
            BackendServer.sendJson(exchange, 200, answer);
        } else if (path.length == 6 && "resources".equals(path[3]) && "status".equals(path[5])
                && batch.has("resources") && batch.getAsJsonObject("resources").has(path[4])) {
            BackendServer.sendJson(exchange, 200, batch.getAsJsonObject("resources").get(path[4]));
        } else {
            BackendServer.sendJson(exchange, 404, new JsonObject());
        }
    }
}
