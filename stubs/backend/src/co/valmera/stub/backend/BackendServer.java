/*
 * Stand-in for the maker's backend server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that keeps its data in memory and serves just the endpoints the app's ApiService
 * calls, each area's endpoints in a handler class of its own. Tests start it in-process on a free
 * port; `main` starts it for the README's start command (port 8080 unless given).
 */
package co.valmera.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    static final Gson GSON = new Gson();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** Signed-in users by session token, which the app sends as its "token" header: id (tutor), userId, name. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final BatchHandler batches = new BatchHandler(sessions);
    private final CouponHandler coupons = new CouponHandler();
    private final SignUpHandler signUps = new SignUpHandler();
    private final TimetableHandler timetable = new TimetableHandler();
    private final FeeHandler fees = new FeeHandler();
    private final HomeCardHandler homeCards = new HomeCardHandler(sessions);
    private final ParentHandler parents = new ParentHandler();
    private final CoownerHandler coowners = new CoownerHandler(batches, sessions);
    private final ChatHandler chats = new ChatHandler();
    private final ChatSocket chatSocket = new ChatSocket(chats);
    private final StudentHandler students = new StudentHandler(sessions, batches);
    private final ChatGroupHandler chatGroups = new ChatGroupHandler(chats);
    private final EnquiryHandler enquiries = new EnquiryHandler(coowners, sessions);
    private final StoreHandler store = new StoreHandler(coupons, sessions);
    private final CourseContentHandler courseContent = new CourseContentHandler(coupons);
    private final PaymentHandler payments = new PaymentHandler();
    private final NotificationHandler notifications = new NotificationHandler();
    private final CourseEditHandler courseEdits = new CourseEditHandler(coupons);
    private final TestHandler tests = new TestHandler(sessions, batches, coowners);
    private final MessageHandler messages = new MessageHandler(sessions, batches, coupons, chats, enquiries);
    private final AddressHandler addresses = new AddressHandler(sessions);

    /** Port 0 takes a free one. */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        batches.coowners = coowners;
        server.createContext("/batches", batches);
        // One createContext a handler, in area blocks.

        // Fees
        server.createContext("/fees/", fees);

        // Enquiries
        server.createContext("/enquiries", enquiries);

        // Batch creation, timetable and batch timings
        server.createContext("/timetable", timetable);

        // Coupons and course prices
        server.createContext("/coupons", coupons);

        // Parents and co-owners
        server.createContext("/parents/", parents);
        server.createContext("/coowners", coowners);
        server.createContext("/caretakers", coowners);

        // Home cards
        server.createContext("/home/cards", homeCards);

        // Chat window
        server.createContext("/chat/", chats);
        server.createContext("/socket.io/", chatSocket);

        // Chat groups and recipients
        server.createContext("/chat/recipients", chatGroups);
        server.createContext("/chat/filters", chatGroups);
        server.createContext("/chat/groups", chatGroups);

        // Student homework and tests
        server.createContext("/students/", students);
        server.createContext("/student-tests/", students);
        server.createContext("/student-homework/", students);

        // Batch details

        // Homework review and messages
        server.createContext("/homework/", students);
        server.createContext("/announcements", messages);
        server.createContext("/chat/broadcasts", messages);
        server.createContext("/sms/enquiries", messages);

        // Tests and notifications
        server.createContext("/tests", tests);

        server.createContext("/notifications", notifications);
        server.createContext("/sms/", notifications);

        // Online courses and payments
        server.createContext("/store/", store);
        server.createContext("/store/announcements/", courseContent);
        server.createContext("/store/content/", courseContent);
        server.createContext("/payments/", payments);

        // Course editing and addresses
        server.createContext("/store/edit/", courseEdits);
        server.createContext("/addresses", addresses);

        // Sign-up sheet and store screens
        server.createContext("/callback-requests", signUps);
        server.setExecutor(executor);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The base URL the app's API setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The user whose session token the call's "token" header presents; null without one. */
    static JsonObject signedIn(Map<String, JsonObject> sessions, HttpExchange exchange) {
        return sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
    }

    /** Signs a tutor in, as the backend's sign-in does; gives the session token the app presents. */
    public String signIn(int tutorId, int userId, String name) {
        JsonObject user = new JsonObject();
        user.addProperty("id", tutorId);
        user.addProperty("userId", userId);
        user.addProperty("name", name);
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    /** Signs a tutor in who has this mobile ("91" and ten digits), the mobile a co-owner is added by. */
    public String signIn(int tutorId, int userId, String name, String mobile) {
        String token = signIn(tutorId, userId, name);
        sessions.get(token).addProperty("mobile", mobile);
        return token;
    }

    public BatchHandler batches() {
        return batches;
    }

    public HomeCardHandler homeCards() {
        return homeCards;
    }

    public ParentHandler parents() {
        return parents;
    }

    public CoownerHandler coowners() {
        return coowners;
    }

    public PaymentHandler payments() {
        return payments;
    }

    public AddressHandler addresses() {
        return addresses;
    }

    public FeeHandler fees() {
        return fees;
    }

    public TestHandler tests() {
        return tests;
    }

    public NotificationHandler notifications() {
        return notifications;
    }

    public TimetableHandler timetable() {
        return timetable;
    }

    public SignUpHandler signUps() {
        return signUps;
    }

    public ChatHandler chats() {
        return chats;
    }

    public ChatSocket chatSocket() {
        return chatSocket;
    }

    public CouponHandler coupons() {
        return coupons;
    }

    public StudentHandler students() {
        return students;
    }

    public EnquiryHandler enquiries() {
        return enquiries;
    }

    public ChatGroupHandler chatGroups() {
        return chatGroups;
    }

    public MessageHandler messages() {
        return messages;
    }

    /** A request's query parameters, decoded. */
    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** Copies of the records, so a test reads them while the server's threads keep writing. */
    static List<JsonObject> deepCopies(List<JsonObject> records) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject record : records) {
            copy.add(record.deepCopy());
        }
        return copy;
    }

    static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("Stub backend on " + backend.url());
    }
}
