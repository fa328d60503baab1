/* Part of the stand-in backend (see BackendServer): course orders and their payments. */
package co.valmera.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * POST /payments/orders creates an order (its fields as sent) and answers its orderId, or, naming
 * an orderId, answers that order's (404 if there is none such);
 * POST /payments/orders/{orderId}/pay answers how to pay (no gateway payload: Razorpay);
 * POST /payments/installments/{id}/pay?courseId= creates the installment's order;
 * POST /payments/verify refuses every payment: none can complete here, so every course stays unpaid.
 */
public class PaymentHandler implements HttpHandler {

    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> verifications = new ArrayList<>();

    /** The orders created, oldest first. */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    /** The payments the app asked to verify, oldest first. */
    public synchronized List<JsonObject> verifications() {
        return new ArrayList<>(verifications);
    }

    private boolean known(String orderId) {
        return orders.stream().anyMatch(o -> o.get("orderId").getAsString().equals(orderId));
    }

    private JsonObject addOrder(JsonObject order) {
        order.addProperty("orderId", "order_" + (orders.size() + 1));
        orders.add(order);
        JsonObject answer = new JsonObject();
        answer.add("orderId", order.get("orderId"));
        return answer;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        if (!"POST".equals(exchange.getRequestMethod())) {
            BackendServer.sendJson(exchange, 404, StoreHandler.error("Unknown call"));
        } else if (path.length == 2 && path[1].equals("orders")) {
            JsonObject order = StoreHandler.body(exchange).getAsJsonObject();
            JsonElement named = order.get("orderId");
            if (named == null || named.isJsonNull()) {
                BackendServer.sendJson(exchange, 200, addOrder(order));
            } else {
                boolean known = known(named.getAsString());
                BackendServer.sendJson(exchange, known ? 200 : 404, known ? order : StoreHandler.error("No such order"));
            }
        } else if (path.length == 4 && path[1].equals("orders") && path[3].equals("pay")) {
            boolean known = known(path[2]);
            JsonObject payload = new JsonObject();
            payload.addProperty("gatewayId", 0);
            BackendServer.sendJson(exchange, known ? 200 : 404, known ? payload : StoreHandler.error("No such order"));
        } else if (path.length == 4 && path[1].equals("installments")) {
            JsonObject order = new JsonObject();
            order.addProperty("installmentId", Integer.parseInt(path[2]));
            order.addProperty("courseId", exchange.getRequestURI().getQuery().replace("courseId=", ""));
            BackendServer.sendJson(exchange, 200, addOrder(order));
        } else if (path.length == 2 && path[1].equals("verify")) {
            verifications.add(StoreHandler.body(exchange).getAsJsonObject());
            BackendServer.sendJson(exchange, 402, StoreHandler.error("Payment not received"));
        } else {
            BackendServer.sendJson(exchange, 404, StoreHandler.error("Unknown call"));
        }
    }
}
