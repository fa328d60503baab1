/* Part of the stand-in backend (see BackendServer): the tests tutors assign to batches, in memory. */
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
 * The library of online tests: GET /tests/chapters?subjectId= a subject's chapters,
 * GET /tests/topics?chapterId= a chapter's topics with their tests (testId, testName,
 * onlineTestType). For the signed-in tutor (the session of the "token" header; 401 without one):
 * GET /tests/batch-settings/{batchId} a batch's owner (by user id) and the tutor's co-owner
 * permissions granted in it, by type; POST /tests assigns an offline (startTime) or online (testId;
 * endTime, or startTime and endTime) test to its batch (batchCode); POST /tests/practice a practice
 * test with its uploaded paper and marks. Both answer the "test" as stored, set by the tutor, with
 * "shareabilityData" when the batch has a share link.
 */
public class TestHandler implements HttpHandler {

    private static final String[][] PERMISSIONS = {{"batchEditPermission", "BATCH"},
            {"studentManagementPermission", "STUDENT"}, {"attendancePermission", "ATTENDANCE"},
            {"resourceManagementPermission", "VIDEO"}, {"announcementPermission", "ANNOUNCEMENT"},
            {"testPermission", "TEST"}, {"homeworkManagementPermission", "ASSIGNMENT"}};

    private final Map<String, JsonObject> sessions;
    private final BatchHandler batches;
    private final CoownerHandler coowners;
    /** Chapters (id, name, subjectId) and topics (id, name, chapterId, tests). */
    private final List<JsonObject> chapters = new ArrayList<>();
    private final List<JsonObject> topics = new ArrayList<>();
    private final List<JsonObject> tests = new ArrayList<>();
    private int lastLibraryId;

    public TestHandler(Map<String, JsonObject> sessions, BatchHandler batches, CoownerHandler coowners) {
        this.sessions = sessions;
        this.batches = batches;
        this.coowners = coowners;
    }

    /** Adds a chapter of a subject; returns its id. */
    public synchronized int addChapter(int subjectId, String name) {
        return add(chapters, "subjectId", subjectId, name).get("id").getAsInt();
    }

    /** Adds a topic of a chapter; returns its id. */
    public synchronized int addTopic(int chapterId, String name) {
        JsonObject topic = add(topics, "chapterId", chapterId, name);
        topic.add("tests", new JsonArray());
        return topic.get("id").getAsInt();
    }

    /** Adds an online test (AppConstants.ONLINE_TEST_TYPE) to a topic; returns its id. */
    public synchronized int addOnlineTest(int topicId, String name, int onlineTestType) {
        JsonObject test = new JsonObject();
        test.addProperty("testId", ++lastLibraryId);
        test.addProperty("testName", name);
        test.addProperty("onlineTestType", onlineTestType);
        for (JsonObject topic : topics) {
            if (topic.get("id").getAsInt() == topicId) {
                topic.getAsJsonArray("tests").add(test);
            }
        }
        return lastLibraryId;
    }

    /** The tests assigned, oldest first. */
    public synchronized List<JsonObject> tests() {
        return BackendServer.deepCopies(tests);
    }

    private JsonObject add(List<JsonObject> list, String parent, int parentId, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", ++lastLibraryId);
        item.addProperty("name", name);
        item.addProperty(parent, parentId);
        list.add(item);
        return item;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = BackendServer.query(exchange.getRequestURI().getRawQuery());
        boolean post = "POST".equals(exchange.getRequestMethod());
        JsonObject tutor = BackendServer.signedIn(sessions, exchange);
        synchronized (this) {
            if (!post && path.length == 3 && path[2].equals("chapters")) {
                BackendServer.sendJson(exchange, 200, children(chapters, "subjectId", query.get("subjectId")));
            } else if (!post && path.length == 3 && path[2].equals("topics")) {
                BackendServer.sendJson(exchange, 200, children(topics, "chapterId", query.get("chapterId")));
            } else if (tutor == null) {
                BackendServer.sendJson(exchange, 401, StudentHandler.error("Sign in again"));
            } else if (!post && path.length == 4 && path[2].equals("batch-settings")) {
                settings(exchange, Long.parseLong(path[3]), tutor.get("id").getAsInt());
            } else if (post && path.length <= 3) {
                create(exchange, tutor, path.length == 3 && path[2].equals("practice"));
            } else {
                BackendServer.sendJson(exchange, 404, new JsonObject());
            }
        }
    }

    private static List<JsonObject> children(List<JsonObject> list, String parent, String parentId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : list) {
            if (item.get(parent).getAsString().equals(parentId)) {
                found.add(item);
            }
        }
        return found;
    }

    private void settings(HttpExchange exchange, long batchId, int tutorId) throws IOException {
        JsonObject batch = batches.findById(batchId);
        if (batch == null) {
            BackendServer.sendJson(exchange, 404, StudentHandler.error("No such batch"));
            return;
        }
        JsonArray owners = new JsonArray();
        if (batch.has("ownerUserId")) {
            JsonObject owner = new JsonObject();
            owner.add("id", batch.get("ownerUserId"));
            owner.add("name", batch.get("ownerName"));
            owners.add(owner);
        }
        JsonArray granted = new JsonArray();
        JsonObject permissions = batch.getAsJsonObject("batchCoownerSettings");
        if (permissions != null && coowners.isCoowner((int) batchId, tutorId)) {
            for (String[] permission : PERMISSIONS) {
                if (permissions.has(permission[0]) && permissions.get(permission[0]).getAsInt() == 1) {
                    JsonObject setting = new JsonObject();
                    setting.addProperty("type", permission[1]);
                    setting.addProperty("value", 1);
                    granted.add(setting);
                }
            }
        }
        JsonObject settings = new JsonObject();
        settings.add("owner", owners);
        settings.add("batchCoownerSettings", granted);
        JsonObject answer = new JsonObject();
        answer.add("batchSettings", settings);
        BackendServer.sendJson(exchange, 200, answer);
    }

    /** Stores the test if its batch exists and it has what its type needs. */
    private void create(HttpExchange exchange, JsonObject tutor, boolean practice) throws IOException {
        JsonObject test = BackendServer.GSON.fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject batch = test.has("batchCode") ? batches.find(test.get("batchCode").getAsString()) : null;
        int type = test.has("testType") ? test.get("testType").getAsInt() : 0;
        boolean complete = practice ? type == 3 && uploaded(test.getAsJsonArray("paper"))
                && test.get("totalMarks").getAsDouble() > 0
                : type == 2 ? test.has("startTime") : type == 1 && test.get("testId").getAsInt() > 0 && test.has("endTime");
        if (batch == null || !complete) {
            BackendServer.sendJson(exchange, batch == null ? 404 : 400,
                    StudentHandler.error(batch == null ? "No such batch" : "The test lacks what its type needs"));
            return;
        }
        test.add("userId", tutor.get("userId"));
        test.add("tutorName", tutor.get("name"));
        test.addProperty("batchTestId", tests.size() + 1);
        tests.add(test);
        JsonObject answer = new JsonObject();
        answer.add("test", test);
        if (batch.has("shareLink")) {
            JsonObject share = new JsonObject();
            share.addProperty("shareText", test.get("testName").getAsString() + ": " + batch.get("shareLink").getAsString());
            answer.add("shareabilityData", share);
        }
        BackendServer.sendJson(exchange, 200, answer);
    }

    /** A paper of at least one file, each uploaded (with a url). */
    private static boolean uploaded(JsonArray paper) {
        for (JsonElement file : paper) {
            if (!file.getAsJsonObject().has("url")) {
                return false;
            }
        }
        return paper.size() > 0;
    }
}
