/* Part of the stand-in backend (see BackendServer): the sign-up sheet's call-back requests, in memory. */
package co.valmera.stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SignUpHandler implements HttpHandler {

    private final List<JsonObject> requests = new ArrayList<>();

    /** The call-back requests taken so far, oldest first. */
    public synchronized List<JsonObject> requests() {
        return new ArrayList<>(requests);
    }

    /** POST: takes a call-back request {contactNo, countryCode, centerId}; a contact number is required. */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            BackendServer.sendJson(exchange, 405, new JsonObject());
            return;
        }
        JsonObject request;
        try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = BackendServer.GSON.fromJson(body, JsonObject.class);
        } catch (JsonParseException e) {
            request = null;
        }
        if (request == null || !request.has("contactNo") || request.get("contactNo").getAsString().trim().isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "contactNo is required");
            BackendServer.sendJson(exchange, 400, error);
            return;
        }
        synchronized (this) {
            request.addProperty("id", requests.size() + 1L);
            requests.add(request);
            BackendServer.sendJson(exchange, 201, request);
        }
    }
}
