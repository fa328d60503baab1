/* Part of the stand-in backend (see BackendServer): the batches, in memory. */
package co.valmera.stub.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BatchHandler implements HttpHandler {

    private final List<JsonObject> batches = new ArrayList<>();

    /** Creates a batch, as a tutor's create-batch call does; returns its id. */
    public synchronized long add(String name) {
        JsonObject batch = new JsonObject();
        batch.addProperty("id", batches.size() + 1L);
        batch.addProperty("name", name);
        batches.add(batch);
        return batches.size();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            BackendServer.sendJson(exchange, 405, new JsonObject());
            return;
        }
        synchronized (this) {
            BackendServer.sendJson(exchange, 200, batches);
        }
    }
}
