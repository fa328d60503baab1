/* Part of the stand-in backend (see BackendServer): a store course's announcements and content, as the course holds them. */
package co.valmera.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * GET /store/announcements/{courseId} lists the course's "announcements" (id, description), newest
 * first; GET /store/content/{courseId}?folderId= lists its "content" items (id, name, isFolder)
 * whose folderId is the one asked (-1: the course's top). Courses are CouponHandler's.
 */
public class CourseContentHandler implements HttpHandler {

    private final CouponHandler coupons;

    public CourseContentHandler(CouponHandler coupons) {
        this.coupons = coupons;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        synchronized (coupons) {
            JsonObject course = path.length == 3 && path[2].matches("\\d+") ? coupons.course(Integer.parseInt(path[2])) : null;
            if (course == null || course.has("removed")) {
                BackendServer.sendJson(exchange, 404, StoreHandler.error("No such course"));
                return;
            }
            JsonArray items = new JsonArray();
            if (path[1].equals("announcements") && course.has("announcements")) {
                JsonArray all = course.getAsJsonArray("announcements");
                for (int i = all.size() - 1; i >= 0; i--) {
                    items.add(all.get(i));
                }
            } else if (path[1].equals("content") && course.has("content")) {
                String folder = BackendServer.query(exchange.getRequestURI().getRawQuery()).getOrDefault("folderId", "-1");
                for (JsonElement item : course.getAsJsonArray("content")) {
                    if (item.getAsJsonObject().get("folderId").getAsString().equals(folder)) {
                        items.add(item);
                    }
                }
            }
            BackendServer.sendJson(exchange, 200, items);
        }
    }
}
