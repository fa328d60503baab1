/*
 * Part of the stand-in backend (see BackendServer): the chat. Conversations (one-to-one and
 * groups), their messages (pages, newest first), members, mute, replies, clear, delete, leave,
 * reports and attachment uploads; ChatSocket delivers the live side (messages, typing, states).
 */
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatHandler implements HttpHandler {

    static final int PAGE_SIZE = 20;

    /** A conversation: type 1 one-to-one, 2 group; messages oldest first. */
    static class Chat {
        String id;
        String name;
        int type;
        int source;
        int admin;
        int turnOffReply;
        final List<Integer> members = new ArrayList<>();
        /** Group members whose replies are turned off (canReply 0). */
        final Set<Integer> noReply = new HashSet<>();
        final Set<Integer> muted = new HashSet<>();
        final List<JsonObject> messages = new ArrayList<>();
    }

    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final Map<Integer, String> names = new HashMap<>();
    private final Map<Integer, Integer> types = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<String> uploads = new ArrayList<>();
    private int lastChatId;
    private int lastMessageId;
    private ChatSocket socket;

    void setSocket(ChatSocket socket) {
        this.socket = socket;
    }

    /** Registers a user's name and role (ROLE_TYPE: 1 tutor, 2 student, 3 parent). */
    public synchronized void addUser(int id, String name, int type) {
        names.put(id, name);
        types.put(id, type);
    }

    /** Starts a conversation between the members (the first is its admin); returns its id. */
    public synchronized String addConversation(int type, int source, String name, int... members) {
        Chat chat = new Chat();
        chat.id = String.valueOf(++lastChatId);
        chat.type = type;
        chat.source = source;
        chat.name = name;
        chat.admin = members[0];
        for (int m : members) {
            chat.members.add(m);
        }
        chats.put(chat.id, chat);
        return chat.id;
    }

    /** Adds a message from a user; returns it as stored (with its id). */
    public synchronized JsonObject addMessage(String conversationId, int userId, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("conversationId", conversationId);
        message.addProperty("userId", userId);
        message.addProperty("messageText", text);
        message.addProperty("messageType", 1);
        return store(chats.get(conversationId), message);
    }

    /** A conversation's messages as "userId:text", oldest first; null for none. */
    public synchronized List<String> messages(String conversationId) {
        Chat chat = chats.get(conversationId);
        if (chat == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (JsonObject m : chat.messages) {
            String text = m.has("messageText") && !m.get("messageText").isJsonNull() ? m.get("messageText").getAsString() : "";
            list.add(m.get("userId").getAsInt() + ":" + text);
        }
        return list;
    }

    public synchronized boolean isMuted(String conversationId, int userId) {
        return chats.get(conversationId).muted.contains(userId);
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<String> uploads() {
        return new ArrayList<>(uploads);
    }

    synchronized Chat chat(String id) {
        return chats.get(id);
    }

    /** The conversations the user is a member of. */
    synchronized List<Chat> chatsOf(int userId) {
        List<Chat> list = new ArrayList<>();
        for (Chat chat : chats.values()) {
            if (chat.members.contains(userId)) {
                list.add(chat);
            }
        }
        return list;
    }

    /** Stores a message (id, time, state sent) in the conversation. */
    synchronized JsonObject store(Chat chat, JsonObject message) {
        message.addProperty("messageId", String.valueOf(++lastMessageId));
        message.addProperty("messageStatus", 1);
        message.addProperty("messageTime", java.time.Instant.now().toString());
        if (!message.has("userName") || message.get("userName").isJsonNull()) {
            message.addProperty("userName", name(message.get("userId").getAsInt()));
        }
        chat.messages.add(message);
        return message;
    }

    synchronized String name(int userId) {
        return names.getOrDefault(userId, "User " + userId);
    }

    /** The user's role (ROLE_TYPE); a student when unknown. */
    synchronized int type(int userId) {
        return types.getOrDefault(userId, 2);
    }

    /** The conversation as that member sees it, with what they may do. */
    synchronized JsonObject view(Chat chat, int userId) {
        JsonObject o = new JsonObject();
        o.addProperty("conversationId", chat.id);
        String name = chat.name;
        if (chat.type == 1) {
            for (int m : chat.members) {
                if (m != userId) {
                    name = name(m);
                }
            }
        }
        o.addProperty("conversationName", name);
        o.addProperty("conversationType", chat.type);
        o.addProperty("conversationSource", chat.source);
        o.addProperty("turnOffReplyStatus", chat.turnOffReply);
        o.addProperty("unreadMessageCount", 0);
        boolean admin = chat.admin == userId;
        int group = chat.type == 2 ? 1 : 0;
        JsonObject p = new JsonObject();
        p.addProperty("isAdmin", admin ? 1 : 0);
        p.addProperty("isMute", chat.muted.contains(userId) ? 1 : 0);
        p.addProperty("canReply", chat.noReply.contains(userId) ? 0 : 1);
        p.addProperty("canMute", 1);
        p.addProperty("canTurnOffReply", admin ? 1 : 0);
        p.addProperty("canDeleteChat", admin ? 1 : 0);
        p.addProperty("canClearChat", 1);
        p.addProperty("canDeleteMessage", 1);
        p.addProperty("canLeave", group == 1 && !admin ? 1 : 0);
        p.addProperty("canAddMembers", admin ? group : 0);
        p.addProperty("canDeleteMembers", admin ? group : 0);
        o.add("permissions", p);
        return o;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int userId = query.containsKey("userId") ? Integer.parseInt(query.get("userId")) : 0;
        String method = exchange.getRequestMethod();
        // parts: "", "chat", ...
        if (parts.length == 3 && parts[2].equals("report-reasons")) {
            JsonObject reply = new JsonObject();
            JsonArray reasons = new JsonArray();
            String[] labels = {"Abusive language", "Spam", "Harassment"};
            for (int i = 0; i < labels.length; i++) {
                JsonObject r = new JsonObject();
                r.addProperty("id", i + 1);
                r.addProperty("name", labels[i]);
                reasons.add(r);
            }
            reply.add("reasons", reasons);
            BackendServer.sendJson(exchange, 200, reply);
            return;
        }
        if (parts.length == 3 && parts[2].equals("reports")) {
            JsonObject report = body(exchange).getAsJsonObject();
            report.addProperty("userId", userId);
            synchronized (this) {
                reports.add(report);
            }
            BackendServer.sendJson(exchange, 200, message("Thanks, we will look into it"));
            return;
        }
        if (parts.length == 3 && parts[2].equals("attachments")) {
            String head = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            int at = head.indexOf("filename=\"");
            String file = at < 0 ? "file" : head.substring(at + 10, head.indexOf('"', at + 10));
            String url;
            synchronized (this) {
                uploads.add(file);
                url = "http://127.0.0.1/files/chat/" + uploads.size() + "/" + file;
            }
            BackendServer.sendJson(exchange, 200, message(url));
            return;
        }
        if (parts.length == 3 && method.equals("POST")) {
            create(exchange, userId, body(exchange).getAsJsonObject());
            return;
        }
        if (parts.length == 5 && parts[3].equals("with")) {
            int other = Integer.parseInt(parts[4]);
            JsonObject found = new JsonObject();
            synchronized (this) {
                for (Chat chat : chats.values()) {
                    if (chat.type == 1 && chat.members.contains(userId) && chat.members.contains(other)) {
                        found = view(chat, userId);
                    }
                }
            }
            BackendServer.sendJson(exchange, 200, found);
            return;
        }
        Chat chat = parts.length >= 4 ? chat(parts[3]) : null;
        if (chat == null) {
            BackendServer.sendJson(exchange, 404, message("This conversation has been deleted"));
            return;
        }
        String action = parts.length >= 5 ? parts[4] : "";
        switch (action) {
            case "":
                BackendServer.sendJson(exchange, 200, view(chat, userId));
                return;
            case "users": {
                JsonArray users = new JsonArray();
                synchronized (this) {
                    for (int m : chat.members) {
                        JsonObject u = new JsonObject();
                        u.addProperty("userId", m);
                        u.addProperty("userType", type(m));
                        users.add(u);
                    }
                }
                BackendServer.sendJson(exchange, 200, users);
                return;
            }
            case "messages":
                if (parts.length == 6) {
                    deleteMessages(exchange, chat, body(exchange).getAsJsonArray());
                } else {
                    page(exchange, chat, userId, query.get("lastMessageId"));
                }
                return;
            case "update":
                update(exchange, chat, body(exchange).getAsJsonObject());
                return;
            case "mute":
                synchronized (this) {
                    if (body(exchange).getAsJsonObject().get("value").getAsInt() == 1) {
                        chat.muted.add(userId);
                    } else {
                        chat.muted.remove(userId);
                    }
                }
                BackendServer.sendJson(exchange, 200, message("Done"));
                return;
            case "leave":
                synchronized (this) {
                    chat.members.remove(Integer.valueOf(userId));
                }
                BackendServer.sendJson(exchange, 200, message("Done"));
                return;
            default:
                BackendServer.sendJson(exchange, 404, new JsonObject());
        }
    }

    /** A page of 20, newest first, older than lastMessageId when given. */
    private void page(HttpExchange exchange, Chat chat, int userId, String lastMessageId) throws IOException {
        JsonObject reply = new JsonObject();
        JsonArray page = new JsonArray();
        boolean hasMore = false;
        synchronized (this) {
            int last = lastMessageId == null ? Integer.MAX_VALUE : Integer.parseInt(lastMessageId);
            for (int i = chat.messages.size() - 1; i >= 0; i--) {
                JsonObject m = chat.messages.get(i);
                if (m.get("messageId").getAsInt() >= last) {
                    continue;
                }
                if (page.size() == PAGE_SIZE) {
                    hasMore = true;
                    break;
                }
                page.add(m);
            }
            reply.add("conversation", view(chat, userId));
        }
        reply.add("messages", page);
        reply.addProperty("hasMore", hasMore);
        BackendServer.sendJson(exchange, 200, reply);
    }

    /** The one-to-one conversation with the participant (made if new), with the first message if any. */
    private void create(HttpExchange exchange, int userId, JsonObject body) throws IOException {
        int participant = body.get("participantId").getAsInt();
        Chat chat = null;
        synchronized (this) {
            for (Chat c : chats.values()) {
                if (c.type == 1 && c.members.contains(userId) && c.members.contains(participant)) {
                    chat = c;
                }
            }
            if (chat == null) {
                chat = chat(addConversation(1, body.get("source").getAsInt(), null, userId, participant));
            }
            String text = string(body, "text");
            String url = string(body, "url");
            if (!text.isEmpty() || !url.isEmpty()) {
                JsonObject message = new JsonObject();
                message.addProperty("conversationId", chat.id);
                message.addProperty("userId", userId);
                message.addProperty("messageText", text);
                message.addProperty("messageType", url.isEmpty() ? 1 : 2);
                if (!url.isEmpty()) {
                    message.addProperty("messageAttachmentUrl", url);
                    message.addProperty("messageAttachmentType", string(body, "attachmentType"));
                }
                store(chat, message);
            }
        }
        BackendServer.sendJson(exchange, 200, view(chat, userId));
    }

    /** action 1 deletes the conversation, 3 clears its messages, 5 turns replies off (1) or on (0). */
    private void update(HttpExchange exchange, Chat chat, JsonObject body) throws IOException {
        int action = body.get("action").getAsInt();
        synchronized (this) {
            if (action == 1) {
                chats.remove(chat.id);
            } else if (action == 3) {
                chat.messages.clear();
            } else if (action == 5) {
                chat.turnOffReply = body.get("value").getAsInt();
            }
        }
        if (socket != null && (action == 1 || action == 5)) {
            socket.conversationChanged(chat, action == 1 ? "delete" : "edit");
        }
        BackendServer.sendJson(exchange, 200, message("Done"));
    }

    private void deleteMessages(HttpExchange exchange, Chat chat, JsonArray ids) throws IOException {
        List<String> list = new ArrayList<>();
        for (JsonElement id : ids) {
            list.add(id.getAsString());
        }
        synchronized (this) {
            chat.messages.removeIf(m -> list.contains(m.get("messageId").getAsString()));
        }
        if (socket != null) {
            JsonObject event = new JsonObject();
            event.addProperty("type", "delete");
            event.addProperty("conversationId", chat.id);
            event.add("messageIdList", ids);
            socket.toMembers(chat, 0, "message", event);
        }
        BackendServer.sendJson(exchange, 200, message("Done"));
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static JsonElement body(HttpExchange exchange) {
        return BackendServer.GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonElement.class);
    }

    /** The one-to-one conversation of the two users, made if new; returns its id. */
    public synchronized String directConversation(int userId, int otherId) {
        for (Chat chat : chats.values()) {
            if (chat.type == 1 && chat.members.contains(userId) && chat.members.contains(otherId)) {
                return chat.id;
            }
        }
        return addConversation(1, 0, null, userId, otherId);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }
}
