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
 * POST /announcements?userId= makes an announcement by that user (a description, its attachments,
 * sendSms, and the batchCode of a known batch or a courseId); PUT /announcements/{id} changes its
 * description, attachments and sendSms. POST /chat/broadcasts?userId= puts the message
 * (message; messageType MULTIMEDIA with attachmentUrl) into each of recipientIds' one-to-one
 * chat with the user (ChatHandler's). POST /sms/enquiries/{id} and POST /sms/enquiries (enquiryIds)
 * record the SMS (messageText) among each enquiry's "activities" (EnquiryHandler's).
 */
public class MessageHandler implements HttpHandler {

    private final BatchHandler batches;
    private final ChatHandler chats;
    private final EnquiryHandler enquiries;
    private final List<JsonObject> announcements = new ArrayList<>();

    public MessageHandler(BatchHandler batches, ChatHandler chats, EnquiryHandler enquiries) {
        this.batches = batches;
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
        Map<String, String> query = BackendServer.query(exchange.getRequestURI().getRawQuery());
        int userId = Integer.parseInt(query.getOrDefault("userId", "0"));
        JsonObject body = BackendServer.GSON.fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String method = exchange.getRequestMethod();
        Object answer = null;
        synchronized (this) {
            if (body == null) {
                answer = null;
            } else if ("announcements".equals(path[1]) && "POST".equals(method) && path.length == 2) {
                answer = createAnnouncement(body, userId);
            } else if ("announcements".equals(path[1]) && "PUT".equals(method) && path.length == 3) {
                answer = updateAnnouncement(Integer.parseInt(path[2]), body);
            } else if ("chat".equals(path[1]) && "POST".equals(method)) {
                answer = broadcast(body, userId);
            } else if ("sms".equals(path[1]) && "POST".equals(method)) {
                JsonArray ids = new JsonArray();
                if (path.length == 4) {
                    ids.add(Integer.parseInt(path[3]));
                }
                answer = sms(path.length == 4 ? ids : body.getAsJsonArray("enquiryIds"), body, userId);
            }
        }
        BackendServer.sendJson(exchange, answer != null ? 200 : 400, answer != null ? answer : new JsonObject());
    }

    private JsonObject createAnnouncement(JsonObject body, int userId) {
        boolean forCourse = body.has("courseId");
        if (text(body, "description").isEmpty()
                || !forCourse && batches.find(text(body, "batchCode")) == null) {
            return null;
        }
        JsonObject announcement = body.deepCopy();
        announcement.addProperty("id", announcements.size() + 1);
        announcement.addProperty("createdBy", userId);
        announcements.add(announcement);
        return announcement;
    }

    private JsonObject updateAnnouncement(int id, JsonObject body) {
        if (id < 1 || id > announcements.size() || text(body, "description").isEmpty()) {
            return null;
        }
        JsonObject announcement = announcements.get(id - 1);
        for (String key : new String[]{"description", "attachments", "sendSms"}) {
            if (body.has(key)) {
                announcement.add(key, body.get(key));
            }
        }
        return announcement;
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
    private JsonObject sms(JsonArray ids, JsonObject body, int userId) {
        String text = text(body, "messageText");
        int sent = 0;
        synchronized (enquiries) {
            for (JsonObject enquiry : enquiries.enquiries()) {
                if (!text.isEmpty() && ids != null && ids.contains(enquiry.get("id"))) {
                    JsonObject activity = new JsonObject();
                    activity.addProperty("type", "SMS");
                    activity.addProperty("messageText", text);
                    activity.addProperty("by", userId);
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
