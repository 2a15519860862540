/*
 * Stand-in for the app's server (https://app.example/server.php?op=…), which can't be had here: a
 * small HTTP server on 127.0.0.1 that answers the ops the app sends from stubs/server/data.json.
 * pcOrderDetail checks the sign and gives the order of that id and type with its driver; notice gives
 * the messages of the type asked for; cancelOrder cancels an order that is not cancelled already.
 * Replies are {"code": 200, ...} or {"code": N, "msg": reason}. Used by the tests and by Start.
 */
package com.dalrivan.stub;

import com.dalrivan.http.HttpManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class StubServer {

    private final HttpServer http;
    private final JsonObject data;

    private StubServer() throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/server.php", this::handle);
        http.start();
    }

    /** Starts a server with the data file's contents, and sends the app's requests to it (dalrivan.server). */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        System.setProperty(HttpManager.SERVER_SETTING, "http://127.0.0.1:" + server.http.getAddress().getPort());
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String op = fields(exchange.getRequestURI().getRawQuery()).getOrDefault("op", "");
        JsonObject reply;
        if (form.containsKey("sign") && !form.get("sign").equals(sign(form))) {
            reply = reply(403, "签名错误");
        } else if (op.equals("pcOrderDetail")) {
            reply = orderDetail(form);
        } else if (op.equals("notice")) {
            reply = notice(form);
        } else if (op.equals("cancelOrder")) {
            reply = cancel(form);
        } else {
            reply = reply(404, "no op " + op);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject orderDetail(Map<String, String> form) {
        JsonObject order = order(form);
        if (order == null) {
            return reply(404, "订单不存在");
        }
        JsonObject reply = reply(200, "ok");
        reply.add("driver", order.get("driver"));
        reply.add("order", order);
        return reply;
    }

    private JsonObject notice(Map<String, String> form) {
        JsonArray messages = new JsonArray();
        for (JsonElement message : data.getAsJsonArray("messages")) {
            if (message.getAsJsonObject().get("type").getAsString().equals(form.get("type"))) {
                messages.add(message);
            }
        }
        JsonObject reply = reply(200, "");
        reply.add("msg", messages);
        return reply;
    }

    private JsonObject cancel(Map<String, String> form) {
        JsonObject order = order(form);
        if (order == null || order.get("order_status").getAsString().startsWith("-")) {
            return reply(400, "订单无法取消");
        }
        order.addProperty("order_status", "-1");
        return reply(200, "ok");
    }

    /** The order with the form's id and type, or null. */
    private JsonObject order(Map<String, String> form) {
        for (JsonElement element : data.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (order.get("id").getAsString().equals(form.get("id")) && order.get("type").getAsString().equals(form.get("type"))) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject reply(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", message);
        return reply;
    }

    /** md5 of the other fields as key=value, in key order, joined by '&'. */
    private static String sign(Map<String, String> form) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }
}
