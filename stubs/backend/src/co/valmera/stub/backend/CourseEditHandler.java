/* Part of the stand-in backend (see BackendServer): the course edit form's categories and saves, on the coupon area's courses. */
package co.valmera.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * GET /store/edit/categories: the store's categories and their sub-categories. PUT
 * /store/edit/courses/{id}: saves the edit form's request on the course (its name needs 4
 * characters, its price must be above 0; a change of access or offline material ends the course's
 * instalments; the permissions it names take its statuses). {@link #addEditFields} puts what was
 * saved in the course's overview. A course with "resalePricing" is one the tutor resells.
 */
public class CourseEditHandler implements HttpHandler {

    /** Each category: id, name, then its sub-categories' ids and names. */
    static final String[][] CATEGORIES = {
            {"1", "Engineering", "11", "Physics", "12", "Chemistry", "13", "Mathematics"},
            {"2", "Medical", "21", "Biology", "22", "Chemistry"},
            {"3", "School", "31", "Class 10", "32", "Class 12"}};
    /** What a buyer's access depends on, as a course has it until it is first saved. */
    static final JsonObject ACCESS = JsonParser.parseString("{lifetime:1,isExpiryFixed:0,fixedExpiryDate:'',dateValue:0,dateType:0,isPhysicalDeliveryEnabled:0}").getAsJsonObject();
    /** The percentage a buyer pays on top when the tutor doesn't bear the internet charges. */
    static final double HANDLING_FACTOR = 5;

    private final CouponHandler coupons;

    public CourseEditHandler(CouponHandler coupons) {
        this.coupons = coupons;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        synchronized (coupons) {
            if ("GET".equals(exchange.getRequestMethod()) && path.length == 3 && path[2].equals("categories")) {
                JsonObject answer = new JsonObject();
                answer.add("categories", categories(null));
                BackendServer.sendJson(exchange, 200, answer);
                return;
            }
            JsonObject course = path.length == 4 ? coupons.course(Integer.parseInt(path[3])) : null;
            if (course == null || !"PUT".equals(exchange.getRequestMethod())) {
                BackendServer.sendJson(exchange, 404, StoreHandler.error("No such course"));
                return;
            }
            JsonObject request = StoreHandler.body(exchange).getAsJsonObject();
            String name = request.has("name") ? request.get("name").getAsString() : "";
            if (name.length() < 4 || !request.has("price") || request.get("price").getAsFloat() <= 0) {
                BackendServer.sendJson(exchange, 400, StoreHandler.error("A course needs a name and a price"));
                return;
            }
            JsonObject before = course.has("settings") ? course.getAsJsonObject("settings") : new JsonObject();
            for (String key : ACCESS.keySet()) {
                if (!(before.has(key) ? before : ACCESS).get(key).equals(request.get(key))) {
                    course.addProperty("isInstallmentEnabled", 0);
                }
            }
            if (course.has("sharedPermissions") && request.has("sharedPermissions")) {
                JsonObject statuses = request.getAsJsonObject("sharedPermissions");
                for (JsonElement permission : course.getAsJsonArray("sharedPermissions")) {
                    String key = permission.getAsJsonObject().get("key").getAsString();
                    if (statuses.has(key)) {
                        permission.getAsJsonObject().add("status", statuses.get(key));
                    }
                }
            }
            course.addProperty("name", name);
            course.add("price", request.get("price"));
            course.add("settings", request);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "Course updated");
            BackendServer.sendJson(exchange, 200, answer);
        }
    }

    /** The categories, each with its sub-categories; those in the course's map (if given) picked. */
    static JsonArray categories(JsonObject categoryMap) {
        JsonArray categories = new JsonArray();
        for (String[] row : CATEGORIES) {
            if (categoryMap != null && !categoryMap.has(row[0])) {
                continue;
            }
            JsonObject category = new JsonObject();
            category.addProperty("id", Integer.parseInt(row[0]));
            category.addProperty("name", row[1]);
            JsonArray subCat = new JsonArray();
            for (int i = 2; i < row.length; i += 2) {
                JsonObject sub = new JsonObject();
                sub.addProperty("id", Integer.parseInt(row[i]));
                sub.addProperty("name", row[i + 1]);
                sub.addProperty("selected", categoryMap != null
                        && categoryMap.getAsJsonArray(row[0]).contains(sub.get("id")));
                subCat.add(sub);
            }
            category.add("subCat", subCat);
            categories.add(category);
        }
        return categories;
    }

    private static int flag(JsonObject settings, String key, int missing) {
        return settings.has(key) && !settings.get(key).isJsonNull() ? settings.get(key).getAsInt() : missing;
    }

    /** The course's saved settings in its overview's model (the owner's options as metadata's isOwn says). */
    static void addEditFields(JsonObject course, JsonObject model) {
        JsonObject s = course.has("settings") ? course.getAsJsonObject("settings") : new JsonObject();
        JsonObject metadata = model.getAsJsonObject("metadata");
        JsonObject priceDetails = model.getAsJsonObject("priceDetails");
        boolean reselling = course.has("resalePricing");
        if (reselling) {
            metadata.addProperty("isOwn", 0);
            metadata.addProperty("isReselling", 1);
            metadata.addProperty("isPriceEditable", 1);
            priceDetails.add("resalePricing", course.get("resalePricing"));
        } else if (flag(s, "isShareable", 0) == 1) {
            JsonObject shared = s.getAsJsonObject("sharedPermissions");
            JsonObject resale = new JsonObject();
            resale.addProperty("minPrice", shared.get("minPrice").getAsString());
            resale.addProperty("priceShare", shared.get("priceShare").getAsString());
            priceDetails.add("resalePricing", resale);
        }
        metadata.addProperty("canEditPermissions", metadata.get("isOwn").getAsInt());
        metadata.addProperty("discount", s.has("discount") ? s.get("discount").getAsDouble() : 0);
        for (String key : new String[] {"isPhysicalDeliveryEnabled", "tentativeDeliveryDays", "isShareable", "isDocDownloadable"}) {
            metadata.addProperty(key, flag(s, key, 0));
        }
        if (s.has("description")) {
            model.getAsJsonObject("details").add("description", s.get("description"));
        }
        model.getAsJsonObject("details").addProperty("thumbnail", s.has("imageUrl") ? s.get("imageUrl").getAsString() : "");
        priceDetails.addProperty("handlingFactor", HANDLING_FACTOR);
        priceDetails.addProperty("ifFeeHandledByTutor", flag(s, "ifFeeHandledByTutor", 0));
        priceDetails.add("discount", metadata.get("discount"));

        JsonObject duration = new JsonObject();
        duration.addProperty("isLifetime", flag(s, "lifetime", 1));
        duration.addProperty("isExpiryFixed", flag(s, "isExpiryFixed", 0));
        duration.addProperty("fixedExpiryDate", s.has("fixedExpiryDate") ? s.get("fixedExpiryDate").getAsString() : "");
        duration.addProperty("expiryDateValue", flag(s, "dateValue", 0));
        duration.addProperty("expiryDateType", flag(s, "dateType", 0));
        model.add("duration", duration);
        JsonObject tax = new JsonObject();
        tax.addProperty("ifInclude", flag(s, "isTaxEnabled", 0));
        model.add("taxDetails", tax);
        JsonObject restrictions = s.has("videoRestrictions") ? s.getAsJsonObject("videoRestrictions") : new JsonObject();
        JsonObject video = new JsonObject();
        video.addProperty("isWebVideoAllowed", flag(s, "isWebVideoAllowed", 0));
        video.addProperty("isVideoRestricted", flag(s, "isVideoRestricted", 0));
        video.addProperty("videoMaxCount", flag(restrictions, "maxCount", -1));
        video.addProperty("videoMaxDuration", restrictions.has("maxDuration") ? restrictions.get("maxDuration").getAsLong() : -1);
        model.add("videoRestrictionModel", video);
        JsonObject sampling = new JsonObject();
        sampling.addProperty("headerText", "Course preview");
        sampling.addProperty("showNewIcon", 1);
        sampling.addProperty("text", "Let buyers preview the course");
        sampling.addProperty("isEnabled", flag(s, "isSamplingEnabled", 0));
        sampling.addProperty("isEditable", metadata.get("isOwn").getAsInt());
        sampling.addProperty("showHint", 1);
        sampling.addProperty("hintText", "Buyers see the first video of each chapter free");
        model.add("samplingData", sampling);
        if (s.has("categoryMap")) {
            model.add("categories", categories(s.getAsJsonObject("categoryMap")));
        }
        JsonElement held = model.get("installments");
        for (String key : new String[] {"isInstallmentEnabled", "isInstallmentActive"}) {
            if (course.has(key)) {
                held = held != null && held.isJsonObject() ? held : new JsonObject();
                held.getAsJsonObject().add(key, course.get(key));
            }
        }
        model.add("installments", held);
    }
}
