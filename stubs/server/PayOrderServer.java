/*
 * Stand-in for the pay order server of Util/PayHelper, which can't be had here. It listens on
 * 127.0.0.1 at the given port (java -cp target/classes server.PayOrderServer 8080; the app reaches
 * it with -Dpay.server=http://127.0.0.1:8080).
 * POST /bellpay/order/create and /bellpay/order/update take PayHelper's form fields and refuse
 * (HTTP 403) a sign that is not the MD5 of date + the sign key. create answers the address of the
 * new order's pay page on this server; update records the order's return code. It is a billing
 * stand-in: GET /bellpay/pay answers that the order is unpaid.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayOrderServer {
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    public volatile String signKey = "YOUR_SIGN_KEY";
    private final HttpServer server;
    private int nextOrderNo = 1;

    public PayOrderServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/bellpay/order/create", exchange -> {
            Map<String, String> order = signedForm(exchange);
            if (order != null) {
                String orderNo = newOrderNo();
                orders.put(orderNo, order);
                answer(exchange, 200, "http://127.0.0.1:" + getPort() + "/bellpay/pay?orderno=" + orderNo);
            }
        });
        server.createContext("/bellpay/order/update", exchange -> {
            Map<String, String> update = signedForm(exchange);
            if (update != null) {
                Map<String, String> order = orders.get(String.valueOf(update.get("orderno")));
                if (order == null) {
                    answer(exchange, 404, "no such order");
                } else {
                    order.put("returncode", String.valueOf(update.get("returncode")));
                    answer(exchange, 200, "ok");
                }
            }
        });
        server.createContext("/bellpay/pay", exchange ->
                answer(exchange, 200, exchange.getRequestURI().getQuery() + ": unpaid"));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String newOrderNo() {
        return String.valueOf(nextOrderNo++);
    }

    // The POSTed form, or null once a 403 is sent for a missing or wrong sign.
    private Map<String, String> signedForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2)
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        if (form.get("sign") == null || !form.get("sign").equals(md5(form.get("date") + signKey))) {
            answer(exchange, 403, "bad sign");
            return null;
        }
        return form;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new PayOrderServer(Integer.parseInt(args[0]));
    }
}
