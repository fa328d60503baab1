/*
 * Holds at most one Socket.IO connection, created by connect and dropped by disconnect. Both, and
 * every emit, synchronise on the manager, so the socket cannot be swapped during a send. Incoming
 * "message", "conversation", "typing" and "online" events are parsed with Gson into their event
 * classes and posted on SocketEventBus. Outgoing calls build org.json bodies and are silently
 * dropped while no socket exists.
 */
package co.valmera.app.ui.common.chat;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.Collections;

import co.valmera.app.data.AppDataManager;
import co.valmera.app.data.model.chatV2.MessageV2;
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent;
import co.valmera.app.data.model.chatV2.events.ConversationSocketEvent;
import co.valmera.app.data.model.chatV2.events.MessageSocketEvent;
import co.valmera.app.data.model.chatV2.events.OnlineOfflineSocketEvent;
import co.valmera.app.data.model.chatV2.events.TypingSocketEvent;
import co.valmera.app.utils.LogUtils;
import co.valmera.app.utils.rx.SocketEventBus;
import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The chat's socket (Socket.IO) to the backend: it sends messages, typing and message states, and
 * puts the events it receives ("message", "conversation", "typing", "online") on the socket event
 * bus.
 */
public class ChatApiManager {

    private final AppDataManager dataManager;
    private final SocketEventBus bus;
    private final Gson gson = new Gson();
    /**
     * Null before connect, after disconnect, and when the socket URL could not be parsed.
     */
    private Socket socket;

    public ChatApiManager(AppDataManager dataManager, SocketEventBus bus) {
        this.dataManager = dataManager;
        this.bus = bus;
    }

    /** Connects with the user's token and query (e.g. "userId=5"), unless already connected so. */
    public synchronized void connect(String token, String query) {
        if (socket != null) {
            return;
        }
        // The query string travels on the connection URL, and the token goes in the handshake's
        // auth map.
        IO.Options options = IO.Options.builder()
                .setQuery(query)
                .setAuth(Collections.singletonMap("token", token))
                .build();
        try {
            // On a malformed URL the socket stays null, so the next connect tries again and sends
            // do nothing in the meantime.
            socket = IO.socket(dataManager.getSocketUrl(), options);
        } catch (URISyntaxException e) {
            LogUtils.logException(e);
            return;
        }
        // Handlers are attached before connect, so no event arriving right after the handshake is
        // missed.
        relay("message", MessageSocketEvent.class);
        relay("conversation", ConversationSocketEvent.class);
        relay("typing", TypingSocketEvent.class);
        relay("online", OnlineOfflineSocketEvent.class);
        socket.connect();
    }

    public synchronized void disconnect() {
        if (socket != null) {
            socket.disconnect();
            // Nulling the socket lets a later connect build a new one, possibly with another token
            // and query.
            socket = null;
        }
    }

    /** Sends the message; the callback gets the server's echo (the message with its id). */
    public void sendMessage(MessageV2 message, MessageSendCallback callback) {
        // The message goes from Gson to JSON text to a JSONObject because the socket emits
        // org.json objects; text that fails to parse becomes an empty object. Only the ack's first
        // argument is read, and it is parsed as a MessageSocketEvent.
        emit("sendMessage", json(gson.toJson(message)), args -> {
            if (args.length > 0) {
                callback.onMessageEvent(gson.fromJson(args[0].toString(), MessageSocketEvent.class));
            }
        });
    }

    public void sendTyping(String conversationId, String userName) {
        JSONObject body = new JSONObject();
        put(body, "conversationId", conversationId);
        put(body, "userName", userName);
        emit("typing", body, null);
    }

    /** status: "receive" or "seen". */
    public void updateMessageStatus(String conversationId, String messageId, String status) {
        JSONObject body = new JSONObject();
        put(body, "conversationId", conversationId);
        put(body, "messageId", messageId);
        put(body, "status", status);
        emit("messageStatus", body, null);
    }

    /**
     * With an ack, the body is wrapped in an argument array, the form the ack overload of emit
     * takes.
     */
    private synchronized void emit(String event, JSONObject body, io.socket.client.Ack ack) {
        if (socket == null) {
            return;
        }
        if (ack != null) {
            socket.emit(event, new Object[]{body}, ack);
        } else {
            socket.emit(event, body);
        }
    }

    /**
     * Called only from connect, after the socket exists. Each event's first argument is turned
     * into the given event type and sent on the bus; events with no arguments are ignored.
     */
    private void relay(String event, Class<? extends BaseSocketEvent> type) {
        socket.on(event, args -> {
            if (args.length > 0) {
                bus.send(gson.fromJson(args[0].toString(), type));
            }
        });
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void put(JSONObject body, String key, String value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            // A failed put is logged and the key left out, so the body is still sent.
            LogUtils.logException(e);
        }
    }
}
