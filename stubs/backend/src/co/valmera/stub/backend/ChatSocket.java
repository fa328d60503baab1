/*
 * Part of the stand-in backend (see BackendServer): the chat's live side, the server end of the
 * app's Socket.IO client. It speaks Engine.IO 4 over HTTP long-polling (no upgrade) and Socket.IO 5
 * packets: a client connects with its userId in the query, sends "sendMessage" (answered with the
 * stored message), "typing" and "messageStatus", and receives "message", "typing",
 * "conversation" and "online" (a member connected or left) events for the conversations it is a
 * member of.
 */
package co.valmera.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ChatSocket implements HttpHandler {

    private static final char SEPARATOR = '\u001e';
    private static final int PING_INTERVAL = 20000;

    private static class Session {
        int userId;
        final BlockingQueue<String> out = new LinkedBlockingQueue<>();
    }

    private final ChatHandler chats;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    public ChatSocket(ChatHandler chats) {
        this.chats = chats;
        chats.setSocket(this);
    }

    /** How many clients are connected as that user. */
    public int connected(int userId) {
        return (int) sessions.values().stream().filter(s -> s.userId == userId).count();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = ChatHandler.query(exchange.getRequestURI().getRawQuery());
        String sid = query.get("sid");
        if (sid == null) {
            Session session = new Session();
            session.userId = query.containsKey("userId") ? Integer.parseInt(query.get("userId")) : 0;
            sid = UUID.randomUUID().toString();
            sessions.put(sid, session);
            send(exchange, 200, "0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":" + PING_INTERVAL
                    + ",\"pingTimeout\":20000,\"maxPayload\":1000000}");
            return;
        }
        Session session = sessions.get(sid);
        if (session == null) {
            send(exchange, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
            return;
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String packet : body.split(String.valueOf(SEPARATOR))) {
                receive(sid, session, packet);
            }
            send(exchange, 200, "ok");
            return;
        }
        StringBuilder reply = new StringBuilder();
        try {
            String first = session.out.poll(PING_INTERVAL, TimeUnit.MILLISECONDS);
            // The poll sends a ping ("2") only when the queue stays empty for a whole ping
            // interval. No session is ever dropped for a missing pong, because receive ignores
            // "3". An Engine.IO server, by contrast, pings on its own schedule and closes a
            // session that does not answer within pingTimeout.
            reply.append(first == null ? "2" : first);
            for (String next; (next = session.out.poll()) != null; ) {
                reply.append(SEPARATOR).append(next);
            }
        } catch (InterruptedException e) {
            reply.append("1");
        }
        send(exchange, 200, reply.toString());
    }

    private void receive(String sid, Session session, String packet) {
        // A Socket.IO disconnect ("41") ends the whole Engine.IO session here, just as a close
        // ("1") does. A Socket.IO server instead only takes that socket out of its namespace and
        // keeps the Engine.IO connection open.
        if (packet.startsWith("1") || packet.startsWith("41")) {
            session.out.add("6");
            if (sessions.remove(sid) != null && connected(session.userId) == 0) {
                online(session.userId, 0);
            }
        } else if (packet.startsWith("40")) {
            session.out.add("40{\"sid\":\"" + sid + "\"}");
            online(session.userId, 1);
        } else if (packet.startsWith("42")) {
            int start = packet.indexOf('[');
            String ackId = packet.substring(2, start);
            JsonArray args = BackendServer.GSON.fromJson(packet.substring(start), JsonArray.class);
            onEvent(session, args.get(0).getAsString(), args.size() > 1 ? args.get(1).getAsJsonObject() : new JsonObject(), ackId);
        }
    }

    private void onEvent(Session session, String event, JsonObject data, String ackId) {
        ChatHandler.Chat chat = chats.chat(data.has("conversationId") ? data.get("conversationId").getAsString() : "");
        if (chat == null || !chat.members.contains(session.userId)) {
            return;
        }
        switch (event) {
            case "sendMessage": {
                String key = data.has("messageIdentifierKey") ? data.get("messageIdentifierKey").getAsString() : null;
                data.addProperty("userId", session.userId);
                JsonObject stored = chats.store(chat, data);
                JsonObject added = new JsonObject();
                added.addProperty("type", "add");
                added.addProperty("conversationId", chat.id);
                added.addProperty("messageIdentifierKey", key);
                added.add("message", stored);
                if (!ackId.isEmpty()) {
                    session.out.add("43" + ackId + "[" + added + "]");
                }
                toMembers(chat, session.userId, "message", added);
                return;
            }
            case "typing":
                toMembers(chat, session.userId, "typing", data);
                return;
            case "messageStatus":
                if ("seen".equals(data.get("status").getAsString())) {
                    JsonObject seen = new JsonObject();
                    seen.addProperty("type", "seen");
                    seen.addProperty("conversationId", chat.id);
                    seen.add("messageId", data.get("messageId"));
                    toMembers(chat, session.userId, "message", seen);
                }
                return;
            default:
        }
    }

    /** Tells the other members of the user's conversations that they are online (1) or not (0). */
    private void online(int userId, int isOnline) {
        for (ChatHandler.Chat chat : chats.chatsOf(userId)) {
            JsonObject event = new JsonObject();
            event.addProperty("conversationId", chat.id);
            event.addProperty("isOnline", isOnline);
            toMembers(chat, userId, "online", event);
        }
    }

    /** Sends the event to the conversation's members' clients, but the sender's (0: to all). */
    void toMembers(ChatHandler.Chat chat, int senderId, String event, JsonElement data) {
        for (Session s : sessions.values()) {
            if (s.userId != senderId && chat.members.contains(s.userId)) {
                s.out.add("42[\"" + event + "\"," + data + "]");
            }
        }
    }

    /** Tells the members a conversation was edited or deleted, as each of them sees it. */
    void conversationChanged(ChatHandler.Chat chat, String type) {
        for (Session s : sessions.values()) {
            if (chat.members.contains(s.userId)) {
                JsonObject event = new JsonObject();
                event.addProperty("type", type);
                event.addProperty("conversationId", chat.id);
                event.add("conversation", chats.view(chat, s.userId));
                s.out.add("42[\"conversation\"," + event + "]");
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
