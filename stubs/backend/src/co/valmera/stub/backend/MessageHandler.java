/* Part of the stand-in backend (see BackendServer): announcements, broadcasts and enquiry SMS, in memory. */
package co.valmera.stub.backend;

import com.google.gson.JsonArray;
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

/**
 * Each call acts for the signed-in user (the session of the "token" header; 401 without one).
 * POST /announcements makes an announcement (a description, its attachments, sendSms) among the
 * "announcements" of a batch (batchCode, BatchHandler's) or a store course (courseId,
 * CouponHandler's); PUT /announcements/{id} changes its description, attachments and sendSms.
 * POST /chat/broadcasts puts the message (message; with an attachmentUrl a multimedia one) into
 * each of recipientIds' one-to-one chat with the user (ChatHandler's). POST /sms/enquiries/{id}
 * and POST /sms/enquiries (enquiryIds) record the SMS (messageText) among each enquiry's
 * "activities" (EnquiryHandler's).
 */
public class MessageHandler implements HttpHandler {

    private final Map<String, JsonObject> sessions;
    private final BatchHandler batches;
    private final CouponHandler coupons;
    private final ChatHandler chats;
    private final EnquiryHandler enquiries;
    private final List<JsonObject> announcements = new ArrayList<>();

    public MessageHandler(Map<String, JsonObject> sessions, BatchHandler batches, CouponHandler coupons, ChatHandler chats,
                          EnquiryHandler enquiries) {
        this.sessions = sessions;
        this.batches = batches;
        this.coupons = coupons;
        this.chats = chats;
        this.enquiries = enquiries;
    }

    /** A copy of the announcements, as made and changed. */
    public synchronized List<JsonObject> announcements() {
        return BackendServer.deepCopies(announcements);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject user = BackendServer.signedIn(sessions, exchange);
        if (user == null) {
            BackendServer.sendJson(exchange, 401, new JsonObject());
            return;
        }
        JsonObject body = BackendServer.GSON.fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String method = exchange.getRequestMethod();
        Object answer = null;
        synchronized (this) {
            if (body == null) {
                answer = null;
            } else if ("announcements".equals(path[1]) && "POST".equals(method) && path.length == 2) {
                answer = createAnnouncement(body, user.get("id").getAsInt());
            } else if ("announcements".equals(path[1]) && "PUT".equals(method) && path.length == 3) {
                answer = updateAnnouncement(Integer.parseInt(path[2]), body);
            } else if ("chat".equals(path[1]) && "POST".equals(method)) {
                answer = broadcast(body, user.get("userId").getAsInt());
            } else if ("sms".equals(path[1]) && "POST".equals(method)) {
                JsonArray ids = new JsonArray();
                if (path.length == 4) {
                    ids.add(Integer.parseInt(path[3]));
                }
                answer = sms(path.length == 4 ? ids : body.getAsJsonArray("enquiryIds"), body, user.get("id").getAsInt());
            }
        }
        BackendServer.sendJson(exchange, answer != null ? 200 : 400, answer != null ? answer
                : "sms".equals(path[1]) ? StudentHandler.error("No such enquiry, or no text") : new JsonObject());
    }

    private JsonObject createAnnouncement(JsonObject body, int tutorId) {
        Object owner = body.has("courseId") ? coupons : batches;
        synchronized (owner) {
            JsonObject target = body.has("courseId") ? coupons.course(body.get("courseId").getAsInt())
                    : batches.find(text(body, "batchCode"));
            if (text(body, "description").isEmpty() || target == null) {
                return null;
            }
            JsonObject announcement = body.deepCopy();
            announcement.addProperty("id", announcements.size() + 1);
            announcement.addProperty("createdBy", tutorId);
            announcements.add(announcement);
            if (!target.has("announcements")) {
                target.add("announcements", new JsonArray());
            }
            target.getAsJsonArray("announcements").add(announcement);
            return announcement;
        }
    }

    private JsonObject updateAnnouncement(int id, JsonObject body) {
        if (id < 1 || id > announcements.size() || text(body, "description").isEmpty()) {
            return null;
        }
        JsonObject announcement = announcements.get(id - 1);
        synchronized (announcement.has("courseId") ? coupons : batches) {
            for (String key : new String[]{"description", "attachments", "sendSms"}) {
                if (body.has(key)) {
                    announcement.add(key, body.get(key));
                }
            }
            return announcement;
        }
    }

    /** A message needs a text or an attachment, and recipients. */
    private JsonObject broadcast(JsonObject body, int userId) {
        String url = text(body, "attachmentUrl");
        JsonArray recipients = body.getAsJsonArray("recipientIds");
        if (recipients == null || recipients.size() == 0 || text(body, "message").isEmpty() && url.isEmpty()) {
            return null;
        }
        for (JsonElement recipient : recipients) {
            String conversationId = chats.directConversation(userId, recipient.getAsInt());
            JsonObject message = new JsonObject();
            message.addProperty("conversationId", conversationId);
            message.addProperty("userId", userId);
            message.addProperty("messageText", text(body, "message"));
            message.addProperty("messageType", url.isEmpty() ? 1 : 2);
            if (!url.isEmpty()) {
                message.addProperty("messageAttachmentUrl", url);
            }
            chats.store(chats.chat(conversationId), message);
        }
        return ChatHandler.message("Sent to " + recipients.size());
    }

    /** Each known enquiry of the ids gets the SMS as an activity; none known or no text is refused. */
    private JsonObject sms(JsonArray ids, JsonObject body, int tutorId) {
        String text = text(body, "messageText");
        int sent = 0;
        synchronized (enquiries) {
            for (JsonObject enquiry : enquiries.enquiries()) {
                if (!text.isEmpty() && ids != null && ids.contains(enquiry.get("id"))) {
                    JsonObject activity = new JsonObject();
                    activity.addProperty("type", "SMS");
                    activity.addProperty("messageText", text);
                    activity.addProperty("by", tutorId);
                    if (!enquiry.has("activities")) {
                        enquiry.add("activities", new JsonArray());
                    }
                    enquiry.getAsJsonArray("activities").add(activity);
                    sent++;
                }
            }
        }
        return sent == 0 ? null : ChatHandler.message("Sent to " + sent);
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }
}
