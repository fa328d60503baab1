/* Part of the stand-in backend (see BackendServer): students' fee instalments, in memory. */
package co.valmera.stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GET fees/transactions?type=1|2|3&studentId=&search= lists instalments (1 unpaid: due date passed,
 * 2 upcoming, 3 paid; none: all) with the tax in force and their total; GET
 * fees/students/{id}/summary totals a student's paid and unpaid fees (404 for an unknown student);
 * POST fees/reminders records a reminder; POST fees/transactions/{id}/payments records an
 * instalment's payment (amount, mode, date) and marks it paid (404 for an unknown instalment);
 * GET fees/receipts/{name} serves a paid instalment's receipt. Fees exclude tax: unpaid amounts take the tax in force, paid ones the tax they were
 * paid with.
 */
public class FeeHandler implements HttpHandler {

    private static final int EXCLUDING_TAX = 2;

    private final Map<Integer, String> students = new HashMap<>();
    private final Map<Integer, JsonObject> transactions = new LinkedHashMap<>();
    private final List<JsonObject> reminders = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private double taxValue = 18;

    public synchronized void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }

    /** Adds an active, unpaid instalment of a student's fee (due date as the app writes it); returns its id. */
    public synchronized int addInstalment(int studentId, String studentName, String feeName, int number,
                                          double amount, String dueDate) {
        students.put(studentId, studentName);
        int id = transactions.size() + 1;
        JsonObject student = new JsonObject();
        student.addProperty("id", studentId);
        student.addProperty("name", studentName);
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("userFeeId", 100 + studentId);
        t.addProperty("transactionName", feeName);
        t.add("student", student);
        t.addProperty("discountedAmount", amount);
        t.addProperty("taxType", EXCLUDING_TAX);
        t.addProperty("taxValue", taxValue);
        t.addProperty("instalmentNumber", number);
        t.addProperty("isActive", 1);
        t.addProperty("isPaid", 0);
        t.addProperty("dueDate", dueDate);
        t.addProperty("ezEMIActive", 0);
        transactions.put(id, t);
        return id;
    }

    /** Records the instalment as paid today by this mode, with its receipt and the tax now in force. */
    public synchronized void markPaid(int id, String paymentMode, String receiptDate) {
        JsonObject t = transactions.get(id);
        t.addProperty("isPaid", 1);
        t.addProperty("paymentMode", paymentMode);
        t.addProperty("receiptDate", receiptDate);
        t.addProperty("taxValue", taxValue);
        t.addProperty("receiptName", "receipt-" + id + ".pdf");
    }

    /** The stored instalment, to change a flag (isActive, ezEMIActive) or drop its receipt. */
    public synchronized JsonObject transaction(int id) {
        return transactions.get(id);
    }

    public synchronized List<JsonObject> reminders() {
        return new ArrayList<>(reminders);
    }

    /** Every request's path and query, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String[] parts = path.split("/");
        synchronized (this) {
            requests.add(query != null ? path + "?" + query : path);
        }
        String method = exchange.getRequestMethod();
        if ("GET".equals(method) && path.equals("/fees/transactions")) {
            list(exchange, params(query));
        } else if ("GET".equals(method) && parts.length == 5 && parts[2].equals("students") && parts[4].equals("summary")) {
            summary(exchange, Integer.parseInt(parts[3]));
        } else if ("POST".equals(method) && path.equals("/fees/reminders")) {
            JsonObject reminder = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                reminders.add(reminder);
            }
            BackendServer.sendJson(exchange, 200, new JsonObject());
        } else if ("POST".equals(method) && parts.length == 5 && parts[2].equals("transactions") && parts[4].equals("payments")) {
            recordPayment(exchange, Integer.parseInt(parts[3]));
        } else if ("GET".equals(method) && parts.length == 4 && parts[2].equals("receipts")) {
            receipt(exchange, parts[3]);
        } else {
            BackendServer.sendJson(exchange, 404, new JsonObject());
        }
    }

    private synchronized void list(HttpExchange exchange, Map<String, String> params) throws IOException {
        String type = params.get("type");
        String studentId = params.get("studentId");
        String search = params.containsKey("search") ? params.get("search").toLowerCase(Locale.ROOT) : null;
        Instant now = Instant.now();
        List<JsonObject> found = new ArrayList<>();
        double total = 0;
        for (JsonObject t : transactions.values()) {
            boolean paid = t.get("isPaid").getAsInt() == 1;
            boolean due = Instant.parse(t.get("dueDate").getAsString()).isBefore(now);
            JsonObject student = t.getAsJsonObject("student");
            if ((type != null && !type.equals(paid ? "3" : due ? "1" : "2"))
                    || (studentId != null && !studentId.equals(student.get("id").getAsString()))
                    || (search != null && !student.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search)
                    && !t.get("transactionName").getAsString().toLowerCase(Locale.ROOT).contains(search))) {
                continue;
            }
            JsonObject shown = t.deepCopy();
            if (t.has("receiptName")) {
                shown.addProperty("receiptUrl", "http://127.0.0.1:" + exchange.getLocalAddress().getPort()
                        + "/fees/receipts/" + t.get("receiptName").getAsString());
            }
            found.add(shown);
            total += withTax(t);
        }
        found.sort(Comparator.comparing(t -> t.get("dueDate").getAsString()));
        Map<String, Object> body = new HashMap<>();
        body.put("transactions", found);
        body.put("taxValue", taxValue);
        body.put("totalAmount", total);
        BackendServer.sendJson(exchange, 200, body);
    }

    private void recordPayment(HttpExchange exchange, int id) throws IOException {
        JsonObject payment = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        synchronized (this) {
            if (!transactions.containsKey(id)) {
                BackendServer.sendJson(exchange, 404, new JsonObject());
                return;
            }
            markPaid(id, payment.get("paymentMode").getAsString(), payment.get("paymentDate").getAsString());
            transactions.get(id).addProperty("amountPaid", payment.get("amount").getAsDouble());
        }
        BackendServer.sendJson(exchange, 200, new JsonObject());
    }

    private synchronized void summary(HttpExchange exchange, int studentId) throws IOException {
        if (!students.containsKey(studentId)) {
            BackendServer.sendJson(exchange, 404, new JsonObject());
            return;
        }
        double paid = 0;
        double unpaid = 0;
        for (JsonObject t : transactions.values()) {
            if (t.getAsJsonObject("student").get("id").getAsInt() == studentId) {
                if (t.get("isPaid").getAsInt() == 1) {
                    paid += withTax(t);
                } else {
                    unpaid += withTax(t);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("totalPaid", paid);
        body.addProperty("totalUnpaid", unpaid);
        BackendServer.sendJson(exchange, 200, body);
    }

    private void receipt(HttpExchange exchange, String name) throws IOException {
        synchronized (this) {
            boolean known = transactions.values().stream()
                    .anyMatch(t -> t.has("receiptName") && t.get("receiptName").getAsString().equals(name));
            if (!known) {
                BackendServer.sendJson(exchange, 404, new JsonObject());
                return;
            }
        }
        byte[] bytes = ("%PDF-1.4\n% Fee receipt " + name + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private double withTax(JsonObject t) {
        double amount = t.get("discountedAmount").getAsDouble();
        double tax = t.get("isPaid").getAsInt() == 1 ? t.get("taxValue").getAsDouble() : taxValue;
        return amount + amount * tax / 100;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
