/* Part of the stand-in backend (see BackendServer): a store course's detail page, on the coupon area's courses. */
package co.valmera.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * GET /store/courses/{id}/tabs, /overview (the owner's options for the course's owner alone: the
 * signed-in tutor whose id is its ownerId) and
 * /survey (no survey here); a course's own tabs (types), instalments, tncUrl and
 * singlePaymentLink, where it holds them, come in its tabs and overview; PUT /store/courses/{id}/publish and /featured ({status}) and
 * /permissions (the list); DELETE /store/courses/{id} removes it. Courses are CouponHandler's;
 * nobody has bought one (no payment completes here).
 */
public class StoreHandler implements HttpHandler {

    static final String[] STATES = {"KA", "Karnataka", "MH", "Maharashtra", "TN", "Tamil Nadu"};

    private final CouponHandler coupons;
    private final Map<String, JsonObject> sessions;

    public StoreHandler(CouponHandler coupons, Map<String, JsonObject> sessions) {
        this.coupons = coupons;
        this.sessions = sessions;
    }

    static JsonElement body(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String method = exchange.getRequestMethod();
        synchronized (coupons) {
            JsonObject course = path.length >= 3 ? coupons.course(Integer.parseInt(path[2])) : null;
            if (course == null || course.has("removed")) {
                BackendServer.sendJson(exchange, 404, error("No such course"));
            } else if ("DELETE".equals(method) && path.length == 3) {
                course.addProperty("removed", true);
                BackendServer.sendJson(exchange, 200, new JsonObject());
            } else if ("GET".equals(method) && path[3].equals("tabs")) {
                BackendServer.sendJson(exchange, 200, tabs(course));
            } else if ("GET".equals(method) && path[3].equals("overview")) {
                JsonObject user = BackendServer.signedIn(sessions, exchange);
                BackendServer.sendJson(exchange, 200, overview(course, user != null && user.get("id").equals(course.get("ownerId"))));
            } else if ("GET".equals(method) && path[3].equals("survey")) {
                JsonObject survey = new JsonObject();
                survey.addProperty("hash", "");
                BackendServer.sendJson(exchange, 200, survey);
            } else if ("PUT".equals(method) && (path[3].equals("publish") || path[3].equals("featured"))) {
                String flag = path[3].equals("publish") ? "isPublished" : "isFeatured";
                course.addProperty(flag, body(exchange).getAsJsonObject().get("status").getAsInt());
                BackendServer.sendJson(exchange, 200, new JsonObject());
            } else if ("PUT".equals(method) && path[3].equals("permissions")) {
                course.add("sharedPermissions", body(exchange));
                BackendServer.sendJson(exchange, 200, new JsonObject());
            } else {
                BackendServer.sendJson(exchange, 404, error("Unknown call"));
            }
        }
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static JsonObject tabs(JsonObject course) {
        JsonArray tabs = new JsonArray();
        JsonArray types = new JsonArray();
        if (course.has("tabs")) {
            types = course.getAsJsonArray("tabs");
        } else {
            for (String type : new String[] {"CONTENT", "ANNOUNCEMENTS", "STUDENTS"}) {
                types.add(type);
            }
        }
        for (int i = 0; i < types.size(); i++) {
            JsonObject tab = new JsonObject();
            tab.add("tabType", types.get(i));
            tab.addProperty("order", i + 1);
            tab.addProperty("isActive", 1);
            tabs.add(tab);
        }
        JsonObject data = new JsonObject();
        data.add("tabs", tabs);
        JsonObject settings = new JsonObject();
        settings.add("data", data);
        return settings;
    }

    private static JsonObject overview(JsonObject course, boolean owner) {
        int yes = owner ? 1 : 0;
        JsonObject metaData = new JsonObject();
        metaData.addProperty("isMoreOptionEnabled", yes);
        for (String can : new String[] {"canPublishCourse", "canEditCourse", "canDeleteCourse", "canMarkAsFeatured", "canEditPermissions"}) {
            metaData.addProperty(can, yes);
        }
        metaData.addProperty("isPublished", course.has("isPublished") ? course.get("isPublished").getAsInt() : 1);
        metaData.addProperty("isFeatured", course.has("isFeatured") ? course.get("isFeatured").getAsInt() : 0);
        metaData.add("singlePaymentLink", course.get("singlePaymentLink"));
        metaData.add("tncUrl", course.get("tncUrl"));

        JsonObject details = new JsonObject();
        details.add("name", course.get("name"));
        details.addProperty("description", "An online course: videos, notes and tests.");
        JsonObject metadata = new JsonObject();
        metadata.addProperty("toShowShareObjects", 1);
        metadata.add("price", course.get("price"));
        metadata.addProperty("isOwn", yes);
        metadata.addProperty("isPurchased", 0);
        metadata.addProperty("hasCoupon", 0);
        JsonObject priceDetails = new JsonObject();
        priceDetails.add("coursePrice", course.get("price"));

        String url = "https://valmera.example/courses/" + course.get("id").getAsString();
        JsonArray links = new JsonArray();
        String[][] apps = {{"WHATSAPP", "WhatsApp"}, {"TELEGRAM", "Telegram"}, {"MOREAPPS", "More"}};
        for (String[] app : apps) {
            JsonObject link = new JsonObject();
            link.addProperty("type", app[0]);
            link.addProperty("appName", app[1]);
            link.addProperty("shareUrl", url);
            link.addProperty("shareText", "Join " + course.get("name").getAsString());
            links.add(link);
        }
        JsonObject socialLinks = new JsonObject();
        socialLinks.addProperty("copyUrl", url);
        socialLinks.add("links", links);
        socialLinks.addProperty("moreAppsText", "More apps");

        JsonArray states = new JsonArray();
        for (int i = 0; i < STATES.length; i += 2) {
            JsonObject state = new JsonObject();
            state.addProperty("key", STATES[i]);
            state.addProperty("name", STATES[i + 1]);
            states.add(state);
        }
        JsonObject createdBy = new JsonObject();
        createdBy.add("sharedPermissions", course.has("sharedPermissions") ? course.get("sharedPermissions") : new JsonArray());

        JsonObject model = new JsonObject();
        model.add("details", details);
        model.add("metadata", metadata);
        model.add("priceDetails", priceDetails);
        model.add("socialLinks", socialLinks);
        model.add("states", states);
        model.add("createdBy", createdBy);
        model.add("installments", course.get("installments"));
        CourseEditHandler.addEditFields(course, model);
        JsonObject overViewModel = new JsonObject();
        overViewModel.add("overViewCourseModel", model);
        JsonObject overview = new JsonObject();
        overview.add("metaData", metaData);
        overview.add("overViewModel", overViewModel);
        return overview;
    }
}
