/* Part of the stand-in backend (see BackendServer): users' shipping addresses, in memory. */
package co.valmera.stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * POST addresses adds an address of the signed-in user (the session's token); PUT addresses/{id}
 * replaces that user's address of this id (404 when the user has none such). Both answer
 * {message, data:{id}}; without a session, 401.
 */
public class AddressHandler implements HttpHandler {

    private final List<JsonObject> addresses = new ArrayList<>();
    private final Map<String, JsonObject> sessions;

    public AddressHandler(Map<String, JsonObject> sessions) {
        this.sessions = sessions;
    }

    /** Copies of a user's addresses, in the order they were added. */
    public synchronized List<JsonObject> addresses(int userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject address : addresses) {
            if (address.get("userId").getAsInt() == userId) {
                found.add(address);
            }
        }
        return BackendServer.deepCopies(found);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        JsonObject user = BackendServer.signedIn(sessions, exchange);
        if (user == null) {
            BackendServer.sendJson(exchange, 401, new JsonObject());
            return;
        }
        JsonObject address = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
        address.add("userId", user.get("userId"));
        String message;
        synchronized (this) {
            if ("POST".equals(exchange.getRequestMethod()) && path.length == 1) {
                address.addProperty("id", addresses.size() + 1);
                addresses.add(address);
                message = "Address added";
            } else {
                int index = path.length == 2 ? Integer.parseInt(path[1]) - 1 : -1;
                if (!"PUT".equals(exchange.getRequestMethod()) || index < 0 || index >= addresses.size()
                        || !addresses.get(index).get("userId").equals(address.get("userId"))) {
                    BackendServer.sendJson(exchange, 404, StudentHandler.error("Address not found"));
                    return;
                }
                address.addProperty("id", index + 1);
                addresses.set(index, address);
                message = "Address updated";
            }
        }
        JsonObject data = new JsonObject();
        data.add("id", address.get("id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        answer.add("data", data);
        BackendServer.sendJson(exchange, 200, answer);
    }
}
