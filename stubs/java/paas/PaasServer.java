/*
 * Replacement of the cloud-phone provider's open API (DEVICE_CONNECT / DEVICE_DISCONNECT), which can't be had:
 * JDK HttpServer on 127.0.0.1. It checks each call's signature against the accounts it is given, allocates a
 * device per padCode to one uuid for onlineTime seconds and answers its connection info (the deviceInfo JSON that
 * SWPlayInfo.parse reads), encrypted with the account's DES key. Each device's stream port is a ServerSocket on
 * 127.0.0.1 that starts the video ("video\n") when the TCP back-end connects, keeps the input lines it sends and
 * passes on the device's own lines (events);
 * with a WebRTC gateway set, the answer asks for WebRTC and points at that gateway.
 */
package paas;

import com.armvm.paas.sdk.api.impl.ApiServiceImpl;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

public class PaasServer {
    private static final Gson GSON = new Gson();

    /** A cloud device held by one user. */
    public static class Device {
        public final String padCode;
        public final String uuid;
        public final String sessionId = UUID.randomUUID().toString().replace("-", "");
        public final long expiresAt;
        /** The input lines the TCP back-end sent to the stream port. */
        public final List<String> inputs = new CopyOnWriteArrayList<>();
        final ServerSocket stream;
        private volatile Socket client;

        Device(String padCode, String uuid, long onlineTime) throws IOException {
            this.padCode = padCode;
            this.uuid = uuid;
            this.expiresAt = System.currentTimeMillis() + onlineTime * 1000;
            stream = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
            Thread t = new Thread(this::serve, "pad-" + padCode);
            t.setDaemon(true);
            t.start();
        }

        private void serve() {
            while (!stream.isClosed()) {
                try (Socket s = stream.accept()) {
                    client = s;
                    s.getOutputStream().write("video\n".getBytes(StandardCharsets.UTF_8));
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    for (String line; (line = in.readLine()) != null; ) {
                        inputs.add(line);
                    }
                } catch (IOException ignored) {
                }
            }
        }

        /** A line from the device to the connected back-end (e.g. "event TYPE CODE1 CODE2 HINT"). */
        public void send(String line) throws IOException {
            client.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }

        void release() {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final HttpServer server;
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private int gatewayPort;

    public PaasServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        synchronized (this) {
            for (Device d : devices.values()) {
                d.release();
            }
        }
    }

    /** An account the provider issued: its calls are signed with appSecret, its answers encrypted with desKey. */
    public synchronized void addAccount(String appKey, String appSecret, String desKey) {
        accounts.put(appKey, new String[]{appSecret, desKey});
    }

    /** Answers ask for WebRTC through the gateway on this port (0: TCP, the default). */
    public synchronized void setWebRtcGateway(int port) {
        gatewayPort = port;
    }

    /** The device a padCode is allocated as, or null. */
    public synchronized Device device(String padCode) {
        Device d = devices.get(padCode);
        return d == null || d.expiresAt < System.currentTimeMillis() ? null : d;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> answer;
        synchronized (this) {
            answer = route(exchange, body);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> route(HttpExchange exchange, String body) {
        String appKey = exchange.getRequestHeaders().getFirst("appKey");
        String[] account = appKey == null ? null : accounts.get(appKey);
        try {
            String timestamp = exchange.getRequestHeaders().getFirst("timestamp");
            if (account == null || !ApiServiceImpl.sign(account[0], appKey + timestamp + body)
                    .equals(exchange.getRequestHeaders().getFirst("sign"))) {
                return answer(1001, "签名错误", null);
            }
            JsonObject params = GSON.fromJson(body, JsonObject.class);
            String padCode = params.has("padCode") ? params.get("padCode").getAsString() : "";
            String uuid = params.has("uuid") ? params.get("uuid").getAsString() : "";
            if (padCode.isEmpty() || uuid.isEmpty()) {
                return answer(1002, "padCode和uuid不能为空", null);
            }
            Device held = device(padCode);
            switch (exchange.getRequestURI().getPath()) {
                case "/openapi/device/connect":
                    long onlineTime = params.has("onlineTime") ? params.get("onlineTime").getAsLong() : 0;
                    if (onlineTime <= 0) {
                        return answer(1003, "onlineTime须大于0", null);
                    }
                    if (held != null && !held.uuid.equals(uuid)) {
                        return answer(2001, "设备已被占用", null);
                    }
                    if (held == null) {
                        Device old = devices.remove(padCode);
                        if (old != null) {
                            old.release();
                        }
                        held = new Device(padCode, uuid, onlineTime);
                        devices.put(padCode, held);
                    }
                    Cipher des = ApiServiceImpl.cipher(Cipher.ENCRYPT_MODE, account[1]);
                    return answer(0, "ok", hex(des.doFinal(deviceInfo(held).getBytes(StandardCharsets.UTF_8))));
                case "/openapi/device/disconnect":
                    if (held == null || !held.uuid.equals(uuid)) {
                        return answer(2002, "设备未连接", null);
                    }
                    devices.remove(padCode).release();
                    return answer(0, "ok", null);
                default:
                    return answer(404, "no such call", null);
            }
        } catch (Exception e) {
            return answer(500, String.valueOf(e), null);
        }
    }

    private String deviceInfo(Device d) {
        JsonObject control = new JsonObject();
        control.addProperty("controlIp", "127.0.0.1");
        control.addProperty("controlPort", d.stream.getLocalPort());
        JsonObject info = new JsonObject();
        info.addProperty("padCode", d.padCode);
        info.addProperty("sessionId", d.sessionId);
        info.addProperty("userId", Math.abs(d.uuid.hashCode() % 100000));
        info.add("controlList", list("controlInfoList", control));
        if (gatewayPort > 0) {
            JsonArray webRtc = list("webRtcControlInfoList", control);
            JsonObject gateway = new JsonObject();
            gateway.addProperty("gatewayIp", "127.0.0.1");
            gateway.addProperty("gatewayPort", gatewayPort);
            webRtc.get(0).getAsJsonObject().add("gateway", gateway);
            info.add("webRtcControlList", webRtc);
            info.addProperty("controlTactics", "webrtc");
        }
        info.addProperty("resolutionRatio", "720 X 1280");
        info.addProperty("maxFPS", 30);
        info.addProperty("minFPS", 15);
        info.addProperty("bitrate", 4096);
        info.addProperty("encodeType", 2);
        info.addProperty("GOP", 45);
        return info.toString();
    }

    private static JsonArray list(String key, JsonObject item) {
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject entry = new JsonObject();
        entry.add(key, items);
        JsonArray list = new JsonArray();
        list.add(entry);
        return list;
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }
}
