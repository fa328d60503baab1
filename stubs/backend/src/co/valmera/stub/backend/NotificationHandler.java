/* Part of the stand-in backend (see BackendServer): custom notifications and SMS counts, in memory. */
package co.valmera.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * POST /notifications creates a notification (needs notificationType and notificationText);
 * PUT /notifications/{id} changes one; a scheduledAt sent as "yyyy-MM-dd HH:mm" (GMT) is kept
 * and answered as the app reads it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'". GET /notifications/library is
 * the image library: a page linking each image the notifications carry. GET /sms/count?text=&type=
 * gives the SMS units a text takes (160 characters a unit), with a note on them (as a list for the
 * notification composer, as showInfoMessage and infoMessage for the message composer).
 */
public class NotificationHandler implements HttpHandler {

    static final int SMS_LENGTH = 160;

    private final List<JsonObject> notifications = new ArrayList<>();

    /** Adds a notification; returns its id. */
    public synchronized int add(JsonObject notification) {
        notification.addProperty("id", notifications.size() + 1);
        notifications.add(notification);
        return notifications.size();
    }

    /** A copy of the notifications, as created and changed. */
    public synchronized List<JsonObject> notifications() {
        return BackendServer.deepCopies(notifications);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String method = exchange.getRequestMethod();
        synchronized (this) {
            if ("GET".equals(method) && path.length == 3 && "count".equals(path[2])) {
                String text = "";
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2 && "text".equals(kv[0])) {
                        text = URLDecoder.decode(kv[1], "UTF-8");
                    }
                }
                int units = (text.length() + SMS_LENGTH - 1) / SMS_LENGTH;
                JsonObject count = new JsonObject();
                count.addProperty("smsLength", units);
                count.addProperty("smsPercentage", units == 0 ? 0f : 100f * (text.length() - (units - 1) * SMS_LENGTH) / SMS_LENGTH);
                String note = "One SMS unit holds " + SMS_LENGTH + " characters.";
                JsonArray info = new JsonArray();
                info.add(note);
                count.add("infoMessageList", info);
                count.addProperty("showInfoMessage", 1);
                count.addProperty("infoMessage", note);
                BackendServer.sendJson(exchange, 200, count);
            } else if ("GET".equals(method) && path.length == 3 && "library".equals(path[2])) {
                StringBuilder page = new StringBuilder("<html><body>");
                for (JsonObject notification : notifications) {
                    if (notification.has("imageUrl")) {
                        String url = notification.get("imageUrl").getAsString().replace("\"", "%22");
                        page.append("<p><a href=\"").append(url).append("\"><img src=\"").append(url).append("\"></a></p>");
                    }
                }
                byte[] html = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, html.length);
                exchange.getResponseBody().write(html);
                exchange.close();
            } else if ("POST".equals(method) && path.length == 2 && "notifications".equals(path[1])) {
                JsonObject notification = read(exchange);
                if (notification == null) {
                    return;
                }
                add(notification);
                BackendServer.sendJson(exchange, 200, notification);
            } else if ("PUT".equals(method) && path.length == 3 && path[2].matches("\\d+")
                    && Integer.parseInt(path[2]) >= 1 && Integer.parseInt(path[2]) <= notifications.size()) {
                JsonObject change = read(exchange);
                if (change == null) {
                    return;
                }
                JsonObject notification = notifications.get(Integer.parseInt(path[2]) - 1);
                for (String key : change.keySet()) {
                    notification.add(key, change.get(key));
                }
                BackendServer.sendJson(exchange, 200, notification);
            } else {
                BackendServer.sendJson(exchange, 404, new JsonObject());
            }
        }
    }

    /** The body, if it has a title and a text; else answers 400 and gives null. */
    private JsonObject read(HttpExchange exchange) throws IOException {
        JsonObject body = BackendServer.GSON.fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        try {
            body.get("notificationType").getAsString();
            body.get("notificationText").getAsString();
            if (body.has("scheduledAt") && body.get("scheduledAt").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")) {
                body.addProperty("scheduledAt", body.get("scheduledAt").getAsString().replace(' ', 'T') + ":00.000Z");
            }
            return body;
        } catch (RuntimeException e) {
            BackendServer.sendJson(exchange, 400, new JsonObject());
            return null;
        }
    }
}
