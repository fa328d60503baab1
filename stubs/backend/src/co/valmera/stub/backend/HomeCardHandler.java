/* Part of the stand-in backend (see BackendServer): the home screen's card contents, in memory, by cache key. */
package co.valmera.stub.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HomeCardHandler implements HttpHandler {

    private final Map<String, JsonObject> cards = new HashMap<>();

    /** Stores the content GET /home/cards/{cacheKey} answers: a title and its lines. */
    public synchronized void put(String cacheKey, String title, String... items) {
        JsonObject card = new JsonObject();
        card.addProperty("title", title);
        card.add("items", BackendServer.GSON.toJsonTree(Arrays.asList(items)));
        cards.put(cacheKey, card);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/home/cards/".length());
        JsonObject card = cards.get(key);
        if (!"GET".equals(exchange.getRequestMethod())) {
            BackendServer.sendJson(exchange, 405, new JsonObject());
        } else if (card == null) {
            BackendServer.sendJson(exchange, 404, new JsonObject());
        } else {
            BackendServer.sendJson(exchange, 200, card);
        }
    }
}
