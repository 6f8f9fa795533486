/*
 * Replacement of the Janus WebRTC gateway in front of the cloud phones, which can't be had here:
 * Java-WebSocket's WebSocketServer on 127.0.0.1 speaking what JanusClient expects of the streaming
 * plugin. create / attach answer success with session and handle ids; the screening request gets
 * an offer (the device's size as a=framesize) with status "preparing"; the answer ("start") gets
 * "starting", the gateway's candidate and "completed"; the client's "completed" gets "started" and
 * webrtcup. Keepalives are echoed; rmsg packets from the client are decoded and kept (the device's
 * input), and rmsg / kick can be sent to the client. No media is sent: the engine stand-in plays.
 */
package janus;

import app.buffer.table.ProtocolMessage;
import app.stream.janus.PacketBuilder;

import android.util.Base64;

import com.google.flatbuffers.FlatBufferBuilder;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class JanusGateway extends WebSocketServer {
    public static final int DEFAULT_PORT = 18188;
    private static final String PLUGIN = "janus.plugin.streaming";

    /** A packet the device received: header type and command, and its table. */
    public static class Packet {
        public final int type;
        public final int cmd;
        public final ProtocolMessage table = new ProtocolMessage();

        Packet(byte[] data) {
            ByteBuffer buffer = ByteBuffer.wrap(data, 6, data.length - 6).slice().order(ByteOrder.LITTLE_ENDIAN);
            type = data[0];
            cmd = data[1] & 0xff;
            table.b = buffer;
            table.a = buffer.getInt(0);
        }
    }

    public final List<Packet> received = new CopyOnWriteArrayList<>();
    /** The screening requests' bodies, in order. */
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    public volatile int width = 720;
    public volatile int height = 1280;
    private final AtomicLong ids = new AtomicLong(1000);
    private volatile WebSocket session;
    private volatile long sessionId;
    private volatile long handleId;

    public JanusGateway(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        session = conn;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JSONObject in = new JSONObject(message);
            String transaction = in.optString("transaction");
            switch (in.getString("janus")) {
                case "create":
                    sessionId = ids.incrementAndGet();
                    conn.send(reply("success", transaction).put("data", new JSONObject().put("id", sessionId)).toString());
                    break;
                case "attach":
                    if (!PLUGIN.equals(in.optString("plugin"))) {
                        conn.send(reply("error", transaction).put("error", new JSONObject().put("reason", "no such plugin")).toString());
                        break;
                    }
                    handleId = ids.incrementAndGet();
                    conn.send(reply("success", transaction).put("data", new JSONObject().put("id", handleId)).toString());
                    break;
                case "keepalive":
                    conn.send(reply("keepalive", transaction).toString());
                    break;
                case "message":
                    onPluginMessage(conn, transaction, in);
                    break;
                case "trickle":
                    conn.send(reply("ack", transaction).toString());
                    if (in.getJSONObject("candidate").optBoolean("completed")) {
                        conn.send(event(null, new JSONObject().put("result", new JSONObject().put("status", "started"))).toString());
                        conn.send(new JSONObject().put("janus", "webrtcup").put("session_id", sessionId).put("sender", handleId).toString());
                    }
                    break;
                default:
                    conn.send(reply("error", transaction).put("error", new JSONObject().put("reason", "unknown request")).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onPluginMessage(WebSocket conn, String transaction, JSONObject in) throws JSONException {
        JSONObject body = in.getJSONObject("body");
        conn.send(reply("ack", transaction).toString());
        switch (body.optString("request")) {
            case "rmsg":
                received.add(new Packet(Base64.decode(body.getString("data"), Base64.NO_WRAP)));
                break;
            case "start":
                conn.send(event(transaction, new JSONObject().put("result", new JSONObject().put("status", "starting"))).toString());
                JSONObject candidate = new JSONObject().put("sdpMid", "1").put("sdpMLineIndex", 1)
                        .put("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 " + getPort() + " typ host");
                conn.send(trickle(candidate).toString());
                conn.send(trickle(new JSONObject().put("completed", true)).toString());
                break;
            default:
                requests.add(body);
                String sdp = "v=0\r\no=- " + sessionId + " 1 IN IP4 127.0.0.1\r\ns=Streaming\r\nt=0 0\r\n"
                        + "a=group:BUNDLE 0 1\r\n"
                        + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 127.0.0.1\r\na=mid:0\r\na=sendonly\r\n"
                        + "a=ice-ufrag:gw" + handleId + "\r\na=ice-pwd:janusgatewayreplacement\r\na=setup:actpass\r\n"
                        + "a=rtpmap:111 opus/48000/2\r\n"
                        + "m=video 9 UDP/TLS/RTP/SAVPF 100\r\nc=IN IP4 127.0.0.1\r\na=mid:1\r\na=sendonly\r\n"
                        + "a=rtpmap:100 H264/90000\r\na=framesize:100 " + width + "-" + height + "\r\n";
                conn.send(event(transaction, new JSONObject().put("result", new JSONObject().put("status", "preparing")))
                        .put("jsep", new JSONObject().put("type", "offer").put("sdp", sdp)).toString());
        }
    }

    private JSONObject reply(String janus, String transaction) throws JSONException {
        return new JSONObject().put("janus", janus).put("session_id", sessionId).put("transaction", transaction);
    }

    private JSONObject event(String transaction, JSONObject data) throws JSONException {
        JSONObject event = new JSONObject().put("janus", "event").put("session_id", sessionId).put("sender", handleId)
                .put("plugindata", new JSONObject().put("plugin", PLUGIN).put("data", data));
        return transaction != null ? event.put("transaction", transaction) : event;
    }

    private JSONObject trickle(JSONObject candidate) throws JSONException {
        return new JSONObject().put("janus", "trickle").put("session_id", sessionId).put("sender", handleId)
                .put("candidate", candidate);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
    }

    /** The last packet the device received with this type and command, or null. */
    public Packet lastPacket(int type, int cmd) {
        for (int i = received.size() - 1; i >= 0; i--) {
            Packet packet = received.get(i);
            if (packet.type == type && packet.cmd == cmd) {
                return packet;
            }
        }
        return null;
    }

    /** Sends a device packet to the client as rmsg. */
    public void sendRmsg(byte[] packet) throws JSONException {
        session.send(event(null, new JSONObject().put("rmsg", Base64.encodeToString(packet, Base64.NO_WRAP))).toString());
    }

    /** The device turned: its screen (output 1) with rotation, size and fps. */
    public void rotate(int rotation) throws JSONException {
        FlatBufferBuilder fb = new FlatBufferBuilder(64);
        fb.startTable(4);
        fb.addByte(0, (byte) rotation, -1);
        fb.addInt(1, rotation % 2 == 0 ? width : height, 0);
        fb.addInt(2, rotation % 2 == 0 ? height : width, 0);
        fb.addInt(3, 30, 0);
        sendRmsg(PacketBuilder.pack(3, 1, fb, fb.endTable()));
    }

    /** Ends the session from the gateway's side with the given code. */
    public void kick(int code) throws JSONException {
        session.send(event(null, new JSONObject().put("kick", code)).toString());
    }

    /** Drops the client's socket as a failing network would (close code 1001). */
    public void dropClient() {
        session.close(1001, "going away");
    }
}
