/* Part of the stand-in backend (see BackendServer): a student's profile tabs (assignments, tests, batches, courses), homework (the student's answers, the tutor's review) and test stats, in memory. */
package co.valmera.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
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
    private final Map<Integer, JsonObject> homework = new HashMap<>();
    private final List<String> uploads = new ArrayList<>();
    private int answerIds;
    /** The backend's signed-in users by session token (see BackendServer). */
    private final Map<String, JsonObject> sessions;
    /** The tutors' batches, whose owners set their homework. */
    private final BatchHandler tutorBatches;
    /** The colour of each status, as the student's and the tutor's screens tint it. */
    private static final Map<String, String> STATUS_COLORS = Map.of("pending", "#FB8C00", "submitted", "#1E88E5",
            "approved", "#43A047", "rejected", "#E53935", "not submitted", "#757575");

    public StudentHandler(Map<String, JsonObject> sessions, BatchHandler tutorBatches) {
        this.sessions = sessions;
        this.tutorBatches = tutorBatches;
    }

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

    /** Gives a student an assignment of a batch (and course, 0: none), due on a date (yyyy-MM-dd), with its homework. */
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
        // The student's homework of this assignment, which its link names with the batch.
        int homeworkId = homework.isEmpty() ? 1 : java.util.Collections.max(homework.keySet()) + 1;
        addHomework(homeworkId, topic, batchId, java.sql.Date.valueOf(dueDate).getTime(), status.toLowerCase());
        JsonObject deeplink = new JsonObject();
        deeplink.addProperty("screen", "STUDENT_HOMEWORK");
        deeplink.addProperty("paramOne", String.valueOf(homeworkId));
        deeplink.addProperty("paramTwo", String.valueOf(batchId));
        assignment.add("deeplink", deeplink);
        assignments.add(assignment);
        return assignments.size();
    }

    /** Records a test a student took in a profile sub-tab, of a batch (and course, 0: none); scored null: absent. */
    public synchronized int addTest(int userId, int subTabId, String name, int batchId, int courseId, int testType, String date,
                                    Double scored, double max, String solutionUrl) {
        JsonObject test = new JsonObject();
        test.addProperty("id", tests.size() + 1);
        test.addProperty("userId", userId);
        test.addProperty("subTabId", subTabId);
        test.addProperty("testName", name);
        test.addProperty("batchId", batchId);
        test.addProperty("batchName", batches.get(batchId - 1).get("name").getAsString());
        test.addProperty("courseId", courseId);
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

    /**
     * Gives the student an assignment of a batch (status pending, submitted, approved, rejected or
     * not submitted), set by the batch's owner (none for a batch BatchHandler doesn't hold); returns it to add to.
     */
    public synchronized JsonObject addHomework(int homeworkId, String topic, long batchId, long dueDate, String status) {
        JsonObject detail = new JsonObject();
        JsonObject batch = tutorBatches.findById(batchId);
        JsonObject owner = batch != null ? batch : new JsonObject();
        detail.addProperty("topic", topic);
        detail.add("tutorName", owner.get("ownerName"));
        detail.addProperty("submissionDate", dueDate);
        setStatus(detail, status);
        detail.addProperty("canSubmit", status.equals("pending") || status.equals("submitted"));
        detail.add("tutorUserId", owner.get("ownerUserId"));
        detail.addProperty("conversationId", "c" + homeworkId);
        detail.add("attachments", new JsonArray());
        detail.add("remarksAttachments", new JsonArray());
        detail.add("answers", new JsonArray());
        homework.put(homeworkId, detail);
        return detail;
    }

    /** An answer as the student's file on the server. */
    public synchronized JsonObject addAnswer(int homeworkId, String name) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", ++answerIds);
        answer.addProperty("name", name);
        answer.addProperty("url", "https://files.example/" + name);
        homework.get(homeworkId).getAsJsonArray("answers").add(answer);
        return answer;
    }

    /** A student's homework (its id as the tutor's studentHwId) of the tutor's homework hwId in a batch; returns it to add to. */
    public synchronized JsonObject addSubmission(int studentHwId, int hwId, long batchId, String studentName, long dueDate, String status) {
        JsonObject detail = addHomework(studentHwId, "Homework " + hwId, batchId, dueDate, status);
        detail.addProperty("homeworkId", hwId);
        detail.addProperty("studentName", studentName);
        detail.addProperty("reminders", 0);
        return detail;
    }

    public synchronized JsonObject homework(int homeworkId) {
        return homework.get(homeworkId);
    }

    /** The names of the files uploaded, oldest first. */
    public synchronized List<String> uploads() {
        return new ArrayList<>(uploads);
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
            if (path[0].equals("student-homework")) {
                if ("POST".equals(method) && path.length == 2 && path[1].equals("uploads")) {
                    String name = uploadedName(exchange);
                    uploads.add(name);
                    JsonObject file = new JsonObject();
                    file.addProperty("name", name);
                    file.addProperty("url", "https://files.example/" + name);
                    BackendServer.sendJson(exchange, 200, file);
                    return;
                }
                JsonObject detail = homework.get(Integer.parseInt(path[1]));
                if (detail != null && path.length == 2 && "GET".equals(method)) {
                    BackendServer.sendJson(exchange, 200, detail);
                    return;
                }
                if (detail != null && path.length == 3 && path[2].equals("submission")) {
                    submit(detail, JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                            .getAsJsonObject(), "PUT".equals(method));
                    BackendServer.sendJson(exchange, detail.get("canSubmit").getAsBoolean() ? 200 : 409, detail);
                    return;
                }
            }
            if (path[0].equals("homework") && path.length >= 4 && path[2].equals("students")) {
                JsonObject detail = homework.get(Integer.parseInt(path[3]));
                if (detail != null && detail.has("homeworkId") && detail.get("homeworkId").getAsInt() == Integer.parseInt(path[1])) {
                    review(exchange, method, path, detail);
                    return;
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

    /** The tutor's side of a student's homework, for its own tutor only: read it, grade it (status, remarks, their files), remind while pending. */
    private void review(HttpExchange exchange, String method, String[] path, JsonObject detail) throws IOException {
        JsonObject tutor = BackendServer.signedIn(sessions, exchange);
        if (tutor == null || !tutor.get("userId").equals(detail.get("tutorUserId"))) {
            BackendServer.sendJson(exchange, 403, error("Not this tutor's homework"));
        } else if ("GET".equals(method) && path.length == 4) {
            BackendServer.sendJson(exchange, 200, detail);
        } else if ("POST".equals(method) && path.length == 5 && path[4].equals("reminders")) {
            boolean pending = detail.get("status").getAsString().equals("pending");
            if (pending) {
                detail.addProperty("reminders", detail.get("reminders").getAsInt() + 1);
            }
            BackendServer.sendJson(exchange, pending ? 200 : 409, pending ? detail : error("Already submitted"));
        } else if ("PUT".equals(method) && path.length == 4) {
            JsonObject review = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            String status = review.get("status").getAsString();
            if (!Arrays.asList("submitted", "approved", "rejected").contains(status)) {
                BackendServer.sendJson(exchange, 400, error("Unknown status"));
                return;
            }
            JsonArray files = new JsonArray();
            for (JsonElement element : review.getAsJsonArray("remarkAttachments")) {
                JsonObject given = element.getAsJsonObject();
                JsonObject file = new JsonObject();
                file.addProperty("id", given.has("id") ? given.get("id").getAsInt() : ++answerIds);
                file.add("name", given.get("filename"));
                file.add("url", given.get("attachment"));
                files.add(file);
            }
            detail.add("remarksAttachments", files);
            detail.add("tutorRemarks", review.get("remarks"));
            setStatus(detail, status);
            detail.addProperty("canSubmit", status.equals("submitted"));
            detail.add("studentNotified", review.get("sendSMS"));
            BackendServer.sendJson(exchange, 200, detail);
        } else {
            BackendServer.sendJson(exchange, 404, error("Not found"));
        }
    }

    /** A (re)submission: drops the answers removed (a resubmission only), then adds the new ones, each given an id. */
    private void submit(JsonObject detail, JsonObject submission, boolean resubmit) {
        if (!detail.get("canSubmit").getAsBoolean() || resubmit != detail.get("status").getAsString().equals("submitted")) {
            detail.addProperty("canSubmit", false);
            return;
        }
        JsonArray kept = new JsonArray();
        for (JsonElement answer : detail.getAsJsonArray("answers")) {
            if (!submission.getAsJsonArray("removedAnswerIds").contains(answer.getAsJsonObject().get("id"))) {
                kept.add(answer);
            }
        }
        for (JsonElement answer : submission.getAsJsonArray("answers")) {
            JsonObject added = answer.getAsJsonObject().deepCopy();
            added.remove("localPath");
            added.addProperty("id", ++answerIds);
            kept.add(added);
        }
        detail.add("answers", kept);
        setStatus(detail, "submitted");
        detail.addProperty("submittedOn", System.currentTimeMillis());
    }

    /** A homework's status, its label and its colour. */
    private static void setStatus(JsonObject detail, String status) {
        detail.addProperty("status", status);
        detail.addProperty("statusValue", status.substring(0, 1).toUpperCase() + status.substring(1));
        detail.addProperty("statusColor", STATUS_COLORS.get(status));
    }

    /**
     * The name of a multipart upload's file (its Content-Disposition's filename). The whole body is
     * read: answering before the client has sent it all resets its connection.
     */
    private static String uploadedName(HttpExchange exchange) throws IOException {
        String head = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
        return name.find() ? name.group(1) : "file";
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
