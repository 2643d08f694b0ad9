/*
 * A plain stand-in for the two HTTP servers of the app's firmware update, which can't be had here:
 * the firmware download server, and the JSON-RPC endpoint /ubus that a wireless unit serves on its
 * own network. One HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 only, written from
 * the requests of firmware/FirmwareUpdateViewModel, firmware/CheckSSIDFirmwareUpdateFragment and
 * WifiSettingsActivity. The app reaches it through two settings, the Java system properties
 *   mthremote.firmwareDownloadUrl = firmwareUrl()   and   mthremote.wtiuAddress = address().
 *
 *   GET  FIRMWARE_PATH   the firmware file given; any other path: 404
 *   POST /ubus           JSON-RPC 2.0, {"method": "call", "params": [session, object, method, args]}:
 *     session login {username, password}   result [0, {"ubus_rpc_session": token, ...}] when they
 *                                          are USER and PASSWORD, else [6]; the token stays valid
 *     file exec {command: "rm", params: [path]}   removes the file: [0, {"code": 0}], or code 1
 *                                          when there was none
 *     file write {path, data, base64, append}     writes the (base64-decoded) data, appended or
 *                                          replacing: [0]
 *     file exec {command: "sysupgrade", params: [..., path]}   when path holds exactly the served
 *                                          firmware, the unit stand-in reports the new version on
 *                                          "!": [0, {"code": 0}]; else [0, {"code": 1}], unchanged
 *     other objects, methods or commands   [3]
 *   A session that login did not issue gets the error -32002 "Access denied"; a body that is not a
 *   JSON object (the empty POST of WifiSettingsActivity) gets the error -32700 "Parse error", one
 *   whose params are not as above -32600 "Invalid request".
 *
 * Alone (class path as for TiuStandIn, plus the com.google.code.gson:gson jar) it starts a unit
 * stand-in that runs the firmware the app offers to upgrade, serves 100 kB of firmware and prints
 * the two settings:  java com.norderex.tiustub.FirmwareHttpStandIn
 */
package com.norderex.tiustub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class FirmwareHttpStandIn {
    public static final String FIRMWARE_PATH = "/download/WTIU-Update.bin";
    public static final String USER = "root";
    public static final String PASSWORD = "PASSWORD_PLACEHOLDER";

    private final byte[] firmware;
    private final String newVersion;
    private final UnitState unit;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> sessions = new HashSet<>();
    private final List<String> calls = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** Serves firmware; a sysupgrade with exactly it sets the unit's version to newVersion. */
    public FirmwareHttpStandIn(byte[] firmware, String newVersion, UnitState unit) {
        this.firmware = firmware.clone();
        this.newVersion = newVersion;
        this.unit = unit;
    }

    public synchronized FirmwareHttpStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(TiuStandIn.BIND_ADDRESS), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** "127.0.0.1:port", for mthremote.wtiuAddress. */
    public String address() {
        return TiuStandIn.BIND_ADDRESS + ":" + server.getAddress().getPort();
    }

    /** For mthremote.firmwareDownloadUrl. */
    public String firmwareUrl() {
        return "http://" + address() + FIRMWARE_PATH;
    }

    /** A copy of the file at path as written through /ubus, or null. */
    public synchronized byte[] file(String path) {
        byte[] data = files.get(path);
        return data == null ? null : data.clone();
    }

    /** The requests so far, e.g. "GET /download/WTIU-Update.bin", "session login", "file write". */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try (HttpExchange ex = exchange) {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                calls.add("GET " + path);
                boolean served = FIRMWARE_PATH.equals(path);
                send(ex, served ? 200 : 404, served ? firmware : new byte[0], "application/octet-stream");
            } else if ("POST".equals(ex.getRequestMethod()) && "/ubus".equals(path)) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject reply;
                try {
                    reply = ubus(body);
                } catch (RuntimeException e) {
                    reply = error(new JsonObject(), -32600, "Invalid request");
                }
                send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                send(ex, 404, new byte[0], "text/plain");
            }
        }
    }

    private JsonObject ubus(String body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        JsonElement request;
        try {
            request = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            request = null;
        }
        if (request == null || !request.isJsonObject() || !request.getAsJsonObject().has("params")) {
            calls.add("parse error");
            reply.add("id", null);
            return error(reply, -32700, "Parse error");
        }
        JsonObject call = request.getAsJsonObject();
        reply.add("id", call.get("id"));
        JsonArray params = call.getAsJsonArray("params");
        String object = params.get(1).getAsString();
        String method = params.get(2).getAsString();
        JsonObject args = params.get(3).getAsJsonObject();
        calls.add(object + " " + method + (args.has("command") ? " " + args.get("command").getAsString() : ""));
        JsonArray result = new JsonArray();
        reply.add("result", result);
        if (object.equals("session") && method.equals("login")) {
            if (!USER.equals(string(args, "username")) || !PASSWORD.equals(string(args, "password"))) {
                result.add(6);
                return reply;
            }
            byte[] token = new byte[16];
            random.nextBytes(token);
            StringBuilder hex = new StringBuilder();
            for (byte b : token) {
                hex.append(String.format("%02x", b));
            }
            sessions.add(hex.toString());
            JsonObject session = new JsonObject();
            session.addProperty("ubus_rpc_session", hex.toString());
            session.addProperty("timeout", 300);
            result.add(0);
            result.add(session);
            return reply;
        }
        if (!sessions.contains(params.get(0).getAsString())) {
            reply.remove("result");
            return error(reply, -32002, "Access denied");
        }
        JsonObject output = new JsonObject();
        if (object.equals("file") && method.equals("write")) {
            byte[] data = args.has("base64") && args.get("base64").getAsBoolean()
                    ? Base64.getDecoder().decode(string(args, "data"))
                    : string(args, "data").getBytes(StandardCharsets.UTF_8);
            byte[] old = args.has("append") && args.get("append").getAsBoolean()
                    ? files.getOrDefault(string(args, "path"), new byte[0]) : new byte[0];
            byte[] joined = Arrays.copyOf(old, old.length + data.length);
            System.arraycopy(data, 0, joined, old.length, data.length);
            files.put(string(args, "path"), joined);
            result.add(0);
        } else if (object.equals("file") && method.equals("exec") && "rm".equals(string(args, "command"))) {
            JsonArray cmd = args.getAsJsonArray("params");
            output.addProperty("code", files.remove(cmd.get(cmd.size() - 1).getAsString()) != null ? 0 : 1);
            result.add(0);
            result.add(output);
        } else if (object.equals("file") && method.equals("exec") && "sysupgrade".equals(string(args, "command"))) {
            JsonArray cmd = args.getAsJsonArray("params");
            boolean same = Arrays.equals(files.get(cmd.get(cmd.size() - 1).getAsString()), firmware);
            if (same) {
                unit.setFirmwareVersion(newVersion);
            }
            output.addProperty("code", same ? 0 : 1);
            result.add(0);
            result.add(output);
        } else {
            result.add(3);
        }
        return reply;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private static JsonObject error(JsonObject reply, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        reply.add("error", error);
        return reply;
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        TiuStandIn unit = TiuStandIn.builder().firmware(TiuStandIn.UPGRADEABLE_FIRMWARE).start();
        byte[] firmware = new byte[100_000];
        new Random(1).nextBytes(firmware);
        FirmwareHttpStandIn http = new FirmwareHttpStandIn(firmware, TiuStandIn.DEFAULT_FIRMWARE, unit.state()).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            http.stop();
            unit.stop();
        }));
        System.out.println("TIU stand-in on " + TiuStandIn.BIND_ADDRESS + ":" + unit.getPort()
                + "; settings: -Dmthremote.firmwareDownloadUrl=" + http.firmwareUrl()
                + " -Dmthremote.wtiuAddress=" + http.address());
        System.out.flush();
        Thread.currentThread().join();
    }
}
