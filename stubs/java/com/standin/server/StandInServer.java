/*
 * Stand-in for the servers this SDK talks to (the union account server, the media settings
 * endpoint, the SQ red-packet and real-name endpoints). It runs on 127.0.0.1 at the port that the
 * manifest's address settings (ZK_SERVER_URL, SQ_USER_DOMAIN) name. Each server's routes live in
 * their own class beside this one.
 */
package com.standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** Answers one request: the form fields and query parameters merged, the reply body back. */
    public interface Handler {
        String handle(Map<String, String> params) throws Exception;
    }

    private static StandInServer instance;
    private static int port;
    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();

    private StandInServer(int port) throws IOException {
        StandInServer.port = port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        UnionServer.register(this);
        SqServer.register(this);
        server.start();
    }

    /** Starts the server once on the port; later calls return the running one. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (instance == null) {
            instance = new StandInServer(port);
        }
        return instance;
    }

    public static synchronized int port() {
        return port;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    /** A route is a path, or a path plus "?" plus the values of ct and ac ("/sq/api.php?hb.balance"). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public static String reply(int state, String msg, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            json.put("state", state);
            json.put("msg", msg);
            json.put("data", data == null ? new JSONObject() : data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** The request's value for key, "" when absent. */
    static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /** Lowercase hex MD5, as both servers check signs. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(read(exchange.getRequestBody()), params);
        String path = exchange.getRequestURI().getPath();
        Handler handler = routes.get(path + "?" + params.get("ct") + "." + params.get("ac"));
        if (handler == null) {
            handler = routes.get(path);
        }
        int status = 200;
        String body;
        if (handler == null) {
            status = 404;
            body = reply(0, "no such route " + path, null);
        } else {
            try {
                body = handler.handle(params);
            } catch (Exception e) {
                status = 500;
                body = reply(0, String.valueOf(e), null);
            }
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
