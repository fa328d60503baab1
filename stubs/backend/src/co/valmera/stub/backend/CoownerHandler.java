/*
 * Part of the stand-in backend (see BackendServer): a batch's co-owners and the tutor's
 * caretakers (enquiry, payment) and enquiry assignees.
 */
package co.valmera.stub.backend;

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

public class CoownerHandler implements HttpHandler {

    /** The batches, whose co-owners these are; co-owners and caretakers: id, name, mobile, and batchId or role. */
    private final BatchHandler batches;
    private final List<JsonObject> coowners = new ArrayList<>();
    private final List<JsonObject> caretakers = new ArrayList<>();
    private int lastTutorId;
    /** The signed-in users, and the users added as co-owners by a mobile that none of them had: id (tutor), userId, name, mobile. */
    private final Map<String, JsonObject> sessions;
    private final List<JsonObject> users = new ArrayList<>();

    public CoownerHandler(BatchHandler batches, Map<String, JsonObject> sessions) {
        this.batches = batches;
        this.sessions = sessions;
    }

    /** Co-owners as "batchId:name:mobile". */
    public synchronized List<String> coowners() {
        List<String> list = new ArrayList<>();
        for (JsonObject o : coowners) {
            list.add(o.get("batchId").getAsInt() + ":" + o.get("name").getAsString() + ":" + o.get("mobile").getAsString());
        }
        return list;
    }

    /** Caretakers as "role:name:mobile". */
    public synchronized List<String> caretakers() {
        List<String> list = new ArrayList<>();
        for (JsonObject o : caretakers) {
            list.add(o.get("role").getAsString() + ":" + o.get("name").getAsString() + ":" + o.get("mobile").getAsString());
        }
        return list;
    }

    /** The caretakers of a role, as the backend lists them (id, name, mobile). */
    public synchronized List<JsonObject> caretakersOf(String role) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : caretakers) {
            if (o.get("role").getAsString().equals(role)) {
                list.add(o);
            }
        }
        return list;
    }

    /** Whether the tutor is a co-owner of the batch. */
    public synchronized boolean isCoowner(int batchId, int tutorId) {
        return batchesOf(tutorId).contains(batchId);
    }

    /** The ids of the batches the tutor co-owns. */
    public synchronized List<Integer> batchesOf(int tutorId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject o : coowners) {
            if (o.get("id").getAsInt() == tutorId) {
                ids.add(o.get("batchId").getAsInt());
            }
        }
        return ids;
    }

    /** Adds a co-owner to a batch: the user with that mobile (a new user where none has it); returns their tutor id. */
    public synchronized int addCoowner(int batchId, String name, String mobile) {
        JsonObject o = person(user(name, mobile).get("id").getAsInt(), name, mobile);
        o.addProperty("batchId", batchId);
        coowners.add(o);
        return o.get("id").getAsInt();
    }

    /** The user with this mobile; else a new user, numbered past every other. */
    private JsonObject user(String name, String mobile) {
        List<JsonObject> known = new ArrayList<>(sessions.values());
        known.addAll(users);
        int id = 0;
        int userId = 0;
        for (JsonObject user : known) {
            if (user.has("mobile") && user.get("mobile").getAsString().equals(mobile)) {
                return user;
            }
            id = Math.max(id, user.get("id").getAsInt());
            userId = Math.max(userId, user.get("userId").getAsInt());
        }
        JsonObject user = person(id + 1, name, mobile);
        user.addProperty("userId", userId + 1);
        users.add(user);
        return user;
    }

    /** Adds a caretaker of a role; returns the new tutor id. */
    public synchronized int addCaretaker(String role, String name, String mobile) {
        JsonObject o = person(++lastTutorId, name, mobile);
        o.addProperty("role", role);
        caretakers.add(o);
        return o.get("id").getAsInt();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            BackendServer.sendJson(exchange, 405, new JsonObject());
            return;
        }
        JsonObject body = BackendServer.GSON.fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        synchronized (this) {
            switch (exchange.getRequestURI().getPath()) {
                case "/coowners": {
                    JsonObject batch = batches.find(body.get("batchCode").getAsString());
                    if (batch == null) {
                        BackendServer.sendJson(exchange, 404, new JsonObject());
                    } else if (valid(body)) {
                        String name = body.get("name").getAsString();
                        JsonObject reply = new JsonObject();
                        reply.addProperty("name", name);
                        reply.addProperty("id", addCoowner(batch.get("id").getAsInt(), name, "91" + body.get("mobile").getAsString()));
                        BackendServer.sendJson(exchange, 200, reply);
                    } else {
                        BackendServer.sendJson(exchange, 400, new JsonObject());
                    }
                    return;
                }
                case "/coowners/remove":
                    remove(exchange, coowners, "batchId", body.get("batchId"), body.get("tutorId").getAsInt());
                    return;
                case "/caretakers":
                    if (valid(body)) {
                        addCaretaker(body.get("role").getAsString(), body.get("name").getAsString(),
                                "91" + body.get("mobile").getAsString());
                        BackendServer.sendJson(exchange, 200, new JsonObject());
                    } else {
                        BackendServer.sendJson(exchange, 400, new JsonObject());
                    }
                    return;
                case "/caretakers/remove":
                    remove(exchange, caretakers, "role", body.get("role"), body.get("tutorId").getAsInt());
                    return;
                default:
                    BackendServer.sendJson(exchange, 404, new JsonObject());
            }
        }
    }

    /** A name and a 10-digit mobile. */
    private static boolean valid(JsonObject body) {
        return !body.get("name").getAsString().trim().isEmpty() && body.get("mobile").getAsString().matches("[0-9]{10}");
    }

    private static JsonObject person(int id, String name, String mobile) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("mobile", mobile);
        return o;
    }

    /** Removes the entry with that id whose key (batch or role) matches; 404 where none does. */
    private static void remove(HttpExchange exchange, List<JsonObject> list, String key,
                               JsonElement value, int id) throws IOException {
        boolean removed = list.removeIf(o -> o.get("id").getAsInt() == id && o.get(key).equals(value));
        BackendServer.sendJson(exchange, removed ? 200 : 404, new JsonObject());
    }
}
