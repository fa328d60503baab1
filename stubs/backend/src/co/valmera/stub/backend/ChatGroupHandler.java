/*
 * Part of the stand-in backend (see BackendServer): the users one may chat with (searched and
 * filtered by kind of user, batch, course and app download), the recipients' filters, and group
 * chats with their participants (create, rename, add, remove, replies on or off). Users and groups
 * live in ChatHandler: a group is a group conversation with its members and their replies.
 */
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
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class ChatGroupHandler implements HttpHandler {

    static final int PAGE_SIZE = 20;
    /** The kinds of user: 1 students, 2 parents, 3 faculties; app downloads: 1 has the app, 2 has not. */
    private static final String[] USER_TYPES = {"Students", "Parents", "Faculties"};
    /** A kind's role in the chat (ROLE_TYPE: 1 tutor, 2 student, 3 parent), and back. */
    private static final int[] ROLE_OF_KIND = {0, 2, 3, 1};
    private static final int[] KIND_OF_ROLE = {0, 3, 1, 2};
    private static final String[] APP_DOWNLOADS = {"Downloaded the app", "Not downloaded"};

    private final ChatHandler chats;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> batches = new ArrayList<>();
    private final List<JsonObject> courses = new ArrayList<>();
    private int maxRecipients = -1;

    public ChatGroupHandler(ChatHandler chats) {
        this.chats = chats;
    }

    /** A user one may chat with, in these batches and courses. */
    public synchronized void addUser(int id, String name, int userType, boolean hasApp, List<Integer> batchIds,
                                     List<Integer> courseIds) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        user.addProperty("name", name);
        user.addProperty("userType", userType);
        user.addProperty("hasApp", hasApp);
        user.add("batchIds", BackendServer.GSON.toJsonTree(new ArrayList<>(batchIds)));
        user.add("courseIds", BackendServer.GSON.toJsonTree(new ArrayList<>(courseIds)));
        users.add(user);
        chats.addUser(id, name, ROLE_OF_KIND[userType]);
    }

    public synchronized void addBatch(int id, String name) {
        batches.add(option(id, name));
    }

    public synchronized void addCourse(int id, String name) {
        courses.add(option(id, name));
    }

    /** The most users a pick may hold; -1 no limit. */
    public synchronized void setMaxRecipients(int maxRecipients) {
        this.maxRecipients = maxRecipients;
    }

    /** A group (source 2, individual) with these members; the first is its admin. Gives its conversation id. */
    public String addGroup(String name, int... memberIds) {
        return chats.addConversation(2, 2, name, memberIds);
    }

    public String groupName(String id) {
        synchronized (chats) {
            return chats.chat(id).name;
        }
    }

    /** A group's members as "userId:canReply", in the order they joined. */
    public List<String> members(String id) {
        List<String> list = new ArrayList<>();
        synchronized (chats) {
            ChatHandler.Chat chat = chats.chat(id);
            chat.members.forEach(userId -> list.add(userId + ":" + (chat.noReply.contains(userId) ? 0 : 1)));
        }
        return list;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = BackendServer.query(exchange.getRequestURI().getRawQuery());
        JsonObject body = "GET".equals(exchange.getRequestMethod()) ? new JsonObject() : BackendServer.GSON.fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        synchronized (this) {
            synchronized (chats) {
                route(exchange, path, query, body);
            }
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> query, JsonObject body) throws IOException {
        if (path.equals("/chat/recipients")) {
            BackendServer.sendJson(exchange, 200, recipients(query));
        } else if (path.equals("/chat/filters")) {
            BackendServer.sendJson(exchange, 200, filters(query));
        } else if (path.equals("/chat/groups")) {
            createGroup(exchange, query, body);
        } else {
            String[] parts = path.split("/");
            ChatHandler.Chat group = parts.length > 3 ? chats.chat(parts[3]) : null;
            if (group == null || group.type != 2) {
                BackendServer.sendJson(exchange, 404, new JsonObject());
                return;
            }
            String action = path.substring(("/chat/groups/" + parts[3]).length());
            switch (action) {
                case "/participants":
                    if ("GET".equals(exchange.getRequestMethod())) {
                        BackendServer.sendJson(exchange, 200, participants(group, query));
                        return;
                    }
                    join(group, body.getAsJsonArray("userIds"));
                    break;
                case "/name":
                    group.name = body.get("name").getAsString();
                    break;
                case "/participants/remove":
                    group.members.remove(Integer.valueOf(body.get("userId").getAsInt()));
                    break;
                case "/participants/reply":
                    if (body.get("canReply").getAsInt() == 0) {
                        group.noReply.add(body.get("userId").getAsInt());
                    } else {
                        group.noReply.remove(body.get("userId").getAsInt());
                    }
                    break;
                default:
                    BackendServer.sendJson(exchange, 404, new JsonObject());
                    return;
            }
            BackendServer.sendJson(exchange, 200, new JsonObject());
        }
    }

    /** The signed-in user (userId) makes the group and is its admin. */
    private void createGroup(HttpExchange exchange, Map<String, String> query, JsonObject body) throws IOException {
        String name = body.get("name").getAsString();
        JsonArray ids = body.getAsJsonArray("participants");
        if (name.trim().isEmpty() || ids.size() == 0 || !query.containsKey("userId")) {
            BackendServer.sendJson(exchange, 400, new JsonObject());
            return;
        }
        String id = addGroup(name, Integer.parseInt(query.get("userId")));
        join(chats.chat(id), ids);
        JsonObject reply = new JsonObject();
        reply.addProperty("conversationId", id);
        BackendServer.sendJson(exchange, 200, reply);
    }

    /** Adds the users who are not yet members. */
    private static void join(ChatHandler.Chat group, JsonArray ids) {
        for (JsonElement id : ids) {
            if (!group.members.contains(id.getAsInt())) {
                group.members.add(id.getAsInt());
            }
        }
    }

    /** The users one may pick, but the conversation's members, a page of them. */
    private JsonObject recipients(Map<String, String> query) {
        ChatHandler.Chat chat = query.containsKey("conversationId") ? chats.chat(query.get("conversationId")) : null;
        List<Integer> members = chat == null ? new ArrayList<>() : chat.members;
        List<Integer> types = ids(query.get("userTypes"));
        List<Integer> inBatches = ids(query.get("batches"));
        List<Integer> inCourses = ids(query.get("courses"));
        List<Integer> downloads = ids(query.get("appDownloads"));
        List<JsonObject> found = search(users, query, "name", user ->
                (types.isEmpty() || types.contains(user.get("userType").getAsInt()))
                        && (inBatches.isEmpty() || any(user.getAsJsonArray("batchIds"), inBatches))
                        && (inCourses.isEmpty() || any(user.getAsJsonArray("courseIds"), inCourses))
                        && (downloads.isEmpty() || downloads.contains(user.get("hasApp").getAsBoolean() ? 1 : 2))
                        && !members.contains(user.get("userId").getAsInt()));
        JsonArray page = new JsonArray();
        for (JsonObject user : page(found, query)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"userId", "name", "userType"}) {
                row.add(key, user.get(key));
            }
            page.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.add("users", page);
        reply.addProperty("totalCount", found.size());
        reply.addProperty("maxRecipients", maxRecipients);
        reply.addProperty("minParticipantsRequired", true);
        return reply;
    }

    private JsonObject filters(Map<String, String> query) {
        String type = query.get("type");
        JsonObject data = new JsonObject();
        if (type == null) {
            data.add("userType", list("userTypeList", options(USER_TYPES)));
            JsonObject downloads = list("appDownloadsList", options(APP_DOWNLOADS));
            downloads.addProperty("sectionName", "App downloads");
            data.add("appDownloads", downloads);
        }
        if (type == null || type.equals("1")) {
            data.add("batchData", list("batchesList", page(search(batches, query, "name", b -> true), query)));
        }
        if (type == null || type.equals("2")) {
            data.add("courseData", list("coursesList", page(search(courses, query, "name", c -> true), query)));
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    private JsonObject participants(ChatHandler.Chat group, Map<String, String> query) {
        List<JsonObject> all = new ArrayList<>();
        for (int userId : group.members) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("name", chats.name(userId));
            row.addProperty("userType", KIND_OF_ROLE[chats.type(userId)]);
            JsonObject permissions = new JsonObject();
            permissions.addProperty("isAdmin", group.admin == userId ? 1 : 0);
            permissions.addProperty("canReply", group.noReply.contains(userId) ? 0 : 1);
            row.add("permissions", permissions);
            all.add(row);
        }
        List<JsonObject> found = search(all, query, "name", p -> true);
        JsonObject response = list("participantList", page(found, query));
        response.addProperty("totalCount", found.size());
        JsonObject reply = new JsonObject();
        reply.add("participantsResponse", response);
        return reply;
    }

    private static JsonObject option(int id, String name) {
        JsonObject option = new JsonObject();
        option.addProperty("id", id);
        option.addProperty("name", name);
        return option;
    }

    private static List<JsonObject> options(String[] names) {
        List<JsonObject> options = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            options.add(option(i + 1, names[i]));
        }
        return options;
    }

    private static JsonObject list(String name, List<JsonObject> items) {
        JsonObject list = new JsonObject();
        list.add(name, BackendServer.GSON.toJsonTree(items));
        return list;
    }

    private static List<JsonObject> search(List<JsonObject> items, Map<String, String> query, String key,
                                           Predicate<JsonObject> filter) {
        String search = query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get(key).getAsString().toLowerCase(Locale.ROOT).contains(search) && filter.test(item)) {
                found.add(item);
            }
        }
        return found;
    }

    private static List<JsonObject> page(List<JsonObject> found, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int from = Math.min((page - 1) * PAGE_SIZE, found.size());
        return found.subList(from, Math.min(from + PAGE_SIZE, found.size()));
    }

    private static boolean any(JsonArray values, List<Integer> wanted) {
        for (JsonElement value : values) {
            if (wanted.contains(value.getAsInt())) {
                return true;
            }
        }
        return false;
    }

    private static List<Integer> ids(String value) {
        List<Integer> ids = new ArrayList<>();
        if (value != null && !value.isEmpty()) {
            for (String id : value.split(",")) {
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }
}
