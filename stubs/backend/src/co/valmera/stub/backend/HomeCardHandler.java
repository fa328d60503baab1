/* Part of the stand-in backend (see BackendServer): each user's home cards (type, cache key) and their contents, in memory. */
package co.valmera.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /home/cards lists the signed-in user's cards ({type, cacheKey}, in the order added);
 * GET /home/cards/{cacheKey} answers that card's content (404 when the user has no such card or
 * its content is missing).
 */
public class HomeCardHandler implements HttpHandler {

    private final Map<String, JsonObject> sessions;
    /** Each user's cards by userId: type, cacheKey and content. */
    private final Map<Integer, List<JsonObject>> cards = new HashMap<>();

    HomeCardHandler(Map<String, JsonObject> sessions) {
        this.sessions = sessions;
    }

    /**
     * Adds a card to the home screen of the user userId: its type, the key its content is fetched
     * by, and that content, the fields of the type's model (a title and items; a feedback question
     * and options; a course's name; a page's url); null content fails the fetch.
     */
    public synchronized void put(int userId, String type, String cacheKey, Object content) {
        JsonObject card = new JsonObject();
        card.addProperty("type", type);
        card.addProperty("cacheKey", cacheKey);
        card.add("content", BackendServer.GSON.toJsonTree(content));
        cards.computeIfAbsent(userId, id -> new ArrayList<>()).add(card);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject user = BackendServer.signedIn(sessions, exchange);
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        if (!"GET".equals(exchange.getRequestMethod())) {
            BackendServer.sendJson(exchange, 405, new JsonObject());
            return;
        }
        if (user == null) {
            BackendServer.sendJson(exchange, 401, new JsonObject());
            return;
        }
        List<JsonObject> own = cards.getOrDefault(user.get("userId").getAsInt(), new ArrayList<>());
        if (path.length == 2) {
            JsonArray list = new JsonArray();
            for (JsonObject card : own) {
                JsonObject listed = card.deepCopy();
                listed.remove("content");
                list.add(listed);
            }
            BackendServer.sendJson(exchange, 200, list);
            return;
        }
        for (JsonObject card : own) {
            if (card.get("cacheKey").getAsString().equals(path[2]) && card.get("content").isJsonObject()) {
                BackendServer.sendJson(exchange, 200, card.get("content"));
                return;
            }
        }
        BackendServer.sendJson(exchange, 404, new JsonObject());
    }
}
