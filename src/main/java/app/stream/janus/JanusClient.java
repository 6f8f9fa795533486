/*
 * Runs a Janus signalling session over a WebSocket for the janus.plugin.streaming plugin. When the
 * socket opens it sends create; the success reply stores sessionId and triggers attach, and the
 * attach reply stores handleId. Each tracked request stores a random 11-character transaction id
 * mapped to a type tag in the transactions map, so replies routed by their janus field can be
 * matched back to the request that caused them. Results go out as string events through the
 * listener, which must be a PlayManagerImpl because every notification casts it to that type.
 * sessionId, handleId and senderId are shared state filled in by replies, and the send methods
 * that use them only produce valid requests after create and attach have succeeded.
 */
package app.stream.janus;

import sdk.internal.core.websocket.handshake.SocketSession;
import app.play.webrtc.PlayManagerImpl;
import app.sdk.core.stream.socket.JanusTransport;
import app.sdk.core.stream.socket.SocketManager;
import app.play.sdk.rtc.net.ws.WsSender;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.armvm.webrtcsdk.log.Rlog;
import com.nortetec.base.util.CommonUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Janus 信令客户端
 */
public class JanusClient implements JanusTransport {
    /**
     * Stays -1 until a create reply carries an id; attach replies and webrtcup messages are
     * accepted only when their session_id equals this value.
     */
    public long sessionId = -1;
    /**
     * Set from the id in the attach reply; sent as handle_id in trickle and plugin message
     * requests.
     */
    public long handleId = -1;
    /**
     * Set true in onOpen and false on close or error; no method here reads it.
     */
    public boolean connected;
    public JanusCallback listener;   // 监听器

    /**
     * Taken from the sender field of trickle messages and pRequestScreening events, but only when
     * positive; a webrtcup message reports pushAV only if its sender equals this value.
     */
    public long senderId = -1;
    /**
     * A new value is generated on every attach call.
     */
    public String opaqueId;
    /**
     * Maps a transaction id to its type tag; getTransaction returns only String values, so a tag
     * must be stored as a String to be matched.
     */
    public ConcurrentHashMap<String, Object> transactions;
    /**
     * Holds the JSON text of every remote candidate received. This class never clears the list, so
     * each completed notice replays all candidates collected so far.
     */
    public ArrayList<String> candidates = new ArrayList<>();

    // 初始化
    public JanusClient(JanusCallback listener) {
        // The map is created before registering with the socket manager, so it already exists when
        // the first socket callback arrives.
        this.listener = listener;
        this.transactions = new ConcurrentHashMap<>();

        SocketManager.getInstance().register(this);
    }

    @Override
    public void onOpen(SocketSession socketSession) {

        connected = true;
        Rlog.i("a", "onOpen");
        if (listener != null) {
            ((PlayManagerImpl) listener).handleEvent("pOnOpen", "onOpen success");
        }
        // The pCreate tag lets handleSuccess recognise the reply and go on to attach.
        String transaction = CommonUtils.getRandomString(11);
        JSONObject createMessage = new JSONObject();
        try {
            createMessage.put("janus", "create");
            createMessage.put("transaction", transaction);
            String result = createMessage.toString();
            // The tag is stored before sending, so a fast reply always finds its entry.
            putTransaction(transaction, "pCreate");
            Rlog.i("a", "sendMessage: " + result);
            WsSender.INSTANCE.send(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(String message) {
        // Logs every message except those containing keepalive anywhere in the text. A null
        // message is skipped here and then dropped by the empty check below.
        if (null != message && (!message.contains("keepalive"))) {
            Rlog.i("a", "onMessage " + message);
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            JSONObject jsonMessage = new JSONObject(message);
            if (jsonMessage.has("janus")) {
                String janus = jsonMessage.getString("janus");
                if (TextUtils.isEmpty(janus)) {
                    return;
                }

                // Routing goes by the code, not the method names: ack replies go to
                // handleTransactionReply and event replies go to handleAck. Janus values not
                // listed here, such as error, are ignored.
                switch (janus) {
                    case "trickle":
                        handleTrickle(jsonMessage);
                        break;
                    case "success":
                        handleSuccess(jsonMessage);
                        break;
                    case "ack":
                        handleTransactionReply(jsonMessage);
                        break;
                    case "event":
                        handleAck(jsonMessage);
                        break;
                    case "keepalive":
                        handleKeepalive(jsonMessage);
                        break;
                    // A missing or unparsable session_id leaves sId at -1, which matches only
                    // before any session exists. Example: sessionId 42, session_id 42 and sender
                    // equal to senderId gives pGState with pushAV. If sender is missing while
                    // senderId is still -1, the message also counts as a match.
                    case "webrtcup": {
                        long sId = -1;
                        if (jsonMessage.has("session_id")) {
                            try {
                                sId = jsonMessage.getLong("session_id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (sId == sessionId) {
                            // This local variable shadows the field, so the comparison below uses
                            // this.senderId.
                            long senderId = -1;
                            if (jsonMessage.has("sender")) {
                                try {
                                    senderId = jsonMessage.getLong("sender");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (senderId == this.senderId) {
                                // webrtc-up
                                if (listener != null) {
                                    ((PlayManagerImpl) listener).handleEvent("pGState", "pushAV");
                                }
                            }
                        }
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBinaryMessage(ByteBuffer bytes) {
        // Ignore.
    }

    @Override
    public void onClosed(int code, String reason, boolean remote) {
        Rlog.d("a", "code:" + code + " onClosed " + reason);
        connected = false;
        if (listener != null) {
            // WebSocket status code 1000 is a normal closure and reports pOnClosedNormal; any
            // other code reports pOnClosed.
            if (code == 1000) {
                ((PlayManagerImpl) listener).handleEvent("pOnClosedNormal", "onClosed reason: "+reason);
            } else {
                ((PlayManagerImpl) listener).handleEvent("pOnClosed", "onClosed reason: "+reason);
            }
        }
    }



    @Override
    public void onError(Exception exception) {
        Log.i("a", "onError " + exception.getMessage());
        // The failure is reported to the listener, but no reconnect is attempted here.
        connected = false;
        if (listener != null) {
            ((PlayManagerImpl) listener).handleEvent("pOnFailure", "onError: " + exception.getMessage());
        }
    }

    @Override
    public void onSendError(Exception exception) {
        // A send failure only notifies the listener and leaves connected unchanged.
        if (listener != null) {
            ((PlayManagerImpl) listener).handleEvent("pOnSendException", "onSendError： " + exception.getMessage());
        }
    }

    /**
     * Requires the sessionId set by the create reply. The reply is tagged pAttach so that
     * handleSuccess can store the handle id.
     */
    public void attach() {
        JSONObject message = new JSONObject();
        opaqueId = "streamclient-" + CommonUtils.getRandomString(11);
        String transaction = CommonUtils.getRandomString(11);
        try {
            message.put("janus", "attach");
            message.put("plugin", "janus.plugin.streaming");
            message.put("opaque_id", opaqueId);
            message.put("transaction", transaction);
            message.put("session_id", sessionId);
            String result = message.toString();
            putTransaction(transaction, "pAttach");
            Rlog.i("a", "sendMessage: " + result);
            WsSender.INSTANCE.send(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Sends a trickle message with completed set to true, using sessionId and handleId, so it only
     * makes sense after attach has succeeded. The ack for it is turned into an event by
     * handleTransactionReply.
     */
    public void sendTrickleCompleted() {
        JSONObject message = new JSONObject();
        JSONObject candidate = new JSONObject();
        String transaction = CommonUtils.getRandomString(11);
        try {
            candidate.put("completed", true);
            message.put("janus", "trickle");
            message.put("candidate", candidate);
            message.put("transaction", transaction);
            message.put("session_id", sessionId);
            message.put("handle_id", handleId);
            String result = message.toString();
            putTransaction(transaction, "PandidateAnswerCompleted");
            Rlog.i("a", "sendMessage: " + result);
            WsSender.INSTANCE.send(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * An empty or null msg sends nothing.
     */
    public void sendRemoteMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return ;
        }
        JSONObject data = new JSONObject();
        JSONObject message = new JSONObject();
        // No tag is stored for this id, so any reply to it passes through the transaction handlers
        // without a match.
        String transaction = CommonUtils.getRandomString(11);
        try {
            data.put("request", "rmsg");
            data.put("data", msg);
            message.put("janus", "message");
            message.put("body", data);
            message.put("transaction", transaction);
            message.put("session_id", sessionId);
            message.put("handle_id", handleId);
            String result = message.toString();
            WsSender.INSTANCE.send(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only entries whose tag is the word keepalive followed by a send time in
     * milliseconds.
     */
    public void handleKeepalive(JSONObject jsonMessage) {
        if (jsonMessage.has("transaction")) {
            try {
                String transaction = jsonMessage.getString("transaction");
                String type = getTransaction(transaction);
                if (!TextUtils.isEmpty(type) && type.startsWith("keepalive")) {
                    // "keepalive" 之后是发送时的时间戳
                    long time = Long.valueOf(type.substring(9));
                    long delayTime = System.currentTimeMillis() - time;
                    // A delay of zero or less is not reported, but the entry is still removed. A
                    // parse failure is caught below and leaves the entry in place.
                    if (delayTime > 0 && listener != null) {
                        ((PlayManagerImpl) listener).handleEvent("pGheartbeat", String.valueOf(delayTime));
                    }
                    removeTransaction(transaction);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles success replies to create and attach. For any non-empty tag the entry is removed
     * afterwards, even when the inner parsing failed or the tag is not one of those two.
     */
    public final void handleSuccess(JSONObject jsonMessage) {

        if (jsonMessage.has("transaction")) {
            try {
                String transaction = jsonMessage.getString("transaction");
                String type = getTransaction(transaction);
                if (!TextUtils.isEmpty(type)) {
                    try {
                        switch (type) {
                            case "pCreate":
                                if (jsonMessage.has("data")) {
                                    JSONObject data = jsonMessage.getJSONObject("data");
                                    if (data != null && data.has("id")) {
                                        // The reply id is stored before the check, so a
                                        // non-positive id replaces -1 and attach is not sent.
                                        sessionId = data.getLong("id");
                                        if (sessionId > 0) {
                                            // attach is sent before the listener hears pCreate.
                                            attach();
                                            if (listener != null) {
                                                ((PlayManagerImpl) listener).handleEvent("pCreate", "create success");
                                            }
                                        }
                                    }
                                }
                                break;
                            case "pAttach":
                                if (!jsonMessage.has("session_id")) {
                                    break;
                                }
                                // This local variable shadows the field, which is why the field is
                                // written as this.sessionId.
                                long sessionId = jsonMessage.getLong("session_id");
                                if (this.sessionId != sessionId) {
                                    break;
                                }
                                if (!jsonMessage.has("data")) {
                                    break;
                                }
                                JSONObject data = jsonMessage.getJSONObject("data");
                                if (data != null && data.has("id")) {
                                    this.handleId = data.getLong("id");
                                    if (this.sessionId > 0 && listener != null) {
                                        ((PlayManagerImpl) listener).handleEvent("pAttach", "attach success");
                                    }
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    removeTransaction(transaction);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns ack replies into listener events. The entry is not removed here, so the same tag is
     * still there when the later event reply reaches handleAck.
     */
    public final void handleTransactionReply(JSONObject jsonMessage) {
        if (jsonMessage.has("transaction")) {
            try {
                if (!jsonMessage.has("transaction")) {
                    return;
                }
                String type = getTransaction(jsonMessage.getString("transaction"));

                if (TextUtils.isEmpty(type)) {
                    return;
                }
                String msg = null;
                switch (type) {
                    case "PandidateAnswerCompleted":
                        msg = "request answer candidate completed";
                        break;
                    case "pRequestScreening":
                        msg = "request screening success";
                        break;
                    case "pAnswerSdp":
                        msg = "request answer sdp success";
                        break;
                    case "pCandidateAnswer":
                        msg = "request answer candidate";
                        break;
                    // pSendTouchEvent leaves msg null, so its ack is matched but not reported.
                    case "pSendTouchEvent":
                        break;
                    // Any tag not listed here is dropped.
                    default:
                        type = null;
                }
                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(msg)) {
                    return;
                }
                if (listener != null) {
                    ((PlayManagerImpl) listener).handleEvent(type, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles event replies. A pRequestScreening event records the sender and passes the remote
     * SDP from jsep as pRequestScreenCompleted, then removes its entry. A pAnswerSdp entry is
     * kept.
     */
    public final void handleAck(JSONObject jsonMessage) {
        if (jsonMessage.has("transaction")) {
            try {
                String trans = jsonMessage.getString("transaction");
                String type = getTransaction(trans);
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "pRequestScreening":
                            if (jsonMessage.has("sender")) {
                                // sender id
                                long sender = -1;
                                try {
                                    sender = jsonMessage.getLong("sender");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (sender > 0) {
                                    senderId = sender;
                                }
                            }
                            if (jsonMessage.has("jsep")) {
                                try {
                                    JSONObject jsep = jsonMessage.getJSONObject("jsep");
                                    if (jsep != null && jsep.has("sdp")) {
                                        String remoteSdp = jsep.getString("sdp");
                                        if (!TextUtils.isEmpty(remoteSdp)) {
                                            if (listener != null) {
                                                ((PlayManagerImpl) listener).handleEvent("pRequestScreenCompleted", remoteSdp);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            removeTransaction(trans);
                            break;
                        case "pAnswerSdp":
                            // For a pAnswerSdp event that carries plugindata, handlePluginData
                            // runs both here and again at the end of this method.
                            handlePluginData(jsonMessage);
                            break;
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Any event with plugindata reaches handlePluginData, even when its transaction is missing
        // or unmatched.
        if (jsonMessage.has("plugindata")) {
            handlePluginData(jsonMessage);
        }

    }

    /**
     * Reads only data from the janus.plugin.streaming plugin, and only the first key found among
     * result, rmsg and kick. A result status is reported as pGState, the rmsg string is passed on
     * unchanged, and a positive kick value is reported as kick.
     */
    public final void handlePluginData(JSONObject jsonMessage) {
        if (jsonMessage.has("plugindata")) {
            try {
                JSONObject pluginData = jsonMessage.getJSONObject("plugindata");
                if (pluginData != null) {
                    if (pluginData.has("plugin") && "janus.plugin.streaming".equals(pluginData.getString("plugin"))) {
                        if (pluginData.has("data")) {
                            JSONObject data = pluginData.getJSONObject("data");
                            if (data == null) {
                                return;
                            }

                            if (data.has("result")) {
                                JSONObject result = data.getJSONObject("result");
                                if (result != null && result.has("status")) {
                                    String status = result.getString("status");
                                    if (!TextUtils.isEmpty(status)) {
                                        if (listener != null) {
                                            ((PlayManagerImpl) listener).handleEvent("pGState", status);
                                        }
                                    }
                                }
                            } else if (data.has("rmsg")) {
                                String base64Encode = data.getString("rmsg");
                                if (!TextUtils.isEmpty(base64Encode)) {
                                    if (listener != null) {
                                        ((PlayManagerImpl) listener).handleEvent("rmsg", base64Encode);
                                    }
                                }


                            } else if (data.has("kick")) {
                                int kick = data.getInt("kick");
                                if (kick > 0 && listener != null) {
                                    ((PlayManagerImpl) listener).handleEvent("kick", String.valueOf(kick));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Trickle messages without a sender field are ignored completely, candidate included.
     */
    public final void handleTrickle(JSONObject jsonMessage) {
        if (jsonMessage.has("sender")) {
            try {
                long sender = jsonMessage.getLong("sender");
                if (sender > 0) {
                    senderId = sender;
                }

                if (!jsonMessage.has("candidate")) {
                    return;
                }

                JSONObject message = jsonMessage.getJSONObject("candidate");
                if (message == null) {
                    return;
                }

                // Each candidate is only stored and announced here; its text is handed to the
                // listener later, when the completed notice arrives.
                if (message.has("candidate")) {
                    candidates.add(message.toString());
                    if (listener != null) {
                        ((PlayManagerImpl) listener).handleEvent("pGCandidate", "receive candinate");
                    }
                } else if (message.has("completed")) {
                    boolean completed = message.getBoolean("completed");
                    if (completed && listener != null) {
                        // Replays the candidates in arrival order. completed set to false replays
                        // nothing.
                        for (int i = 0; i < candidates.size(); i++) {
                            String candidate = candidates.get(i);
                            ((PlayManagerImpl) listener).handleEvent("pGCandidate", candidate);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 事务处理
     */
    public final String getTransaction(String transaction) {
        if (transactions != null && !TextUtils.isEmpty(transaction)) {
            Object obj = transactions.get(transaction);
            if (obj != null && obj instanceof String) {
                return (String) obj;
            }
        }

        return null;
    }

    /**
     * An empty key or a null value is silently ignored. Reusing a key overwrites its earlier tag.
     */
    public final void putTransaction(String key, Object value) {
        if (transactions != null && !TextUtils.isEmpty(key) && value != null) {
            transactions.put(key, value);

        }
    }

    /**
     * An empty key is ignored, and removing an id that is not present has no effect.
     */
    public final void removeTransaction(String key) {
        if (transactions != null && !TextUtils.isEmpty(key)) {
            transactions.remove(key);
        }
    }
}
