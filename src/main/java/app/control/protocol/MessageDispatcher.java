/*
 * Decodes framed binary messages into typed ProtocolMessage objects and hands each one to an
 * IControl listener. Each frame is a six-byte header (type, command, body length) followed by a
 * body. dispatch copies the body, bounds-checks it and checks that its first four bytes hold an
 * in-range little-endian offset. It then picks a message class from the type and command pair and
 * calls one of four listener callbacks, one per type. handleBase64 is a text entry point that
 * decodes Base64 and feeds the same path; the listener is the only state, and with none set,
 * decoded messages are discarded.
 */
package app.control.protocol;

import app.control.protocol.message.ShakeReplyR;
import app.control.protocol.message.ControlMuteR;
import app.control.protocol.message.ControlAVFmtR;
import app.control.protocol.message.ControlMuteAckR;
import app.control.protocol.message.OutputScreenResR;
import app.control.protocol.message.ShakeStartR;
import app.control.protocol.message.InputResponseR;
import app.control.protocol.message.OutputStartR;
import app.control.protocol.message.ControlKeyR;
import app.control.protocol.message.ControlFlowR;
import app.control.protocol.message.ControlPingR;
import app.control.protocol.message.ControlFrameR;
import app.control.protocol.message.ControlAckR;
import app.control.protocol.message.ControlDelayR;
import app.control.protocol.message.ControlQualityR;
import app.control.protocol.message.OutputFrameR;
import app.control.protocol.message.OutputSizeR;
import app.control.protocol.message.ControlBitrateR;
import app.control.protocol.message.ControlCodecR;
import app.control.protocol.message.ControlResetR;
import app.control.protocol.message.ShakeResponseR;
import app.control.protocol.message.OutputStopR;
import app.control.protocol.message.ControlSyncR;
import app.control.protocol.message.InputUnknownR;
import app.buffer.table.ProtocolMessage;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.armvm.webrtcsdk.log.Rlog;
import com.baidu.armvm.webrtcsdk.protocol.IControl;
import com.nortetec.base.util.CommonUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Keeps no per-frame state between calls, because each dispatch works on its own copy of the body;
 * the listener is the only field it reads.
 */
public class MessageDispatcher {

    /**
     * Header size in bytes: one for type, one for command and four for body length, so the body
     * starts at index 6.
     */
    private static final int BINARY_MSG_LEN = 6;

    /**
     * Receives every decoded message; it is public and is also assigned through setListener. When
     * it is null, dispatch still parses frames but delivers nothing.
     */
    public IControl listener;

    /**
     * Returns quietly on null input, on input of six bytes or fewer, on a body shorter than four
     * bytes, or on an out-of-range root offset. Example: {3, 4, 16, 0, 0, 0, then 16 body bytes}
     * is 22 bytes long and gives type 3, command 4 and bodySize 16. It ends as an OutputFrameR
     * passed to onOutputResponse(4, message).
     */
    public final void dispatch(byte[] value) {

        // header: 1 byte type, 1 byte command, 4 byte little-endian body length
        if (value != null && value.length > BINARY_MSG_LEN) {
            // Kept signed, so a type byte of 0x80 or more becomes negative and matches none of the
            // branches below.
            int type = value[0];
            // Masked to 0..255 so command bytes above 0x7F compare as positive; for example, 0xFF
            // becomes 255 rather than -1.
            int cmd = value[1] & 0xFF;
            byte[] bodyLen = new byte[4];
            System.arraycopy(value, 2, bodyLen, 0, 4);

            int bodySize = CommonUtils.bytes2IntLE(bodyLen);
            // Clamps a declared length that runs past the input to the bytes actually present:
            // with 20 input bytes and a declared 100, bodySize becomes 14. Bytes beyond a smaller
            // declared length are ignored.
            if (bodySize > value.length - BINARY_MSG_LEN) {
                bodySize = value.length - BINARY_MSG_LEN;
            }
            // At least four bytes are needed for the root offset read below; a negative declared
            // length also fails here, so nothing is dispatched.
            if (bodySize >= 4) {
                // Because of this copy, the buffer handed to messages does not share storage with
                // the caller's array.
                byte[] body = new byte[bodySize];
                System.arraycopy(value, BINARY_MSG_LEN, body, 0, bodySize);
                // Rejecting the body before any message is built means the getInt at position 0 in
                // every case below reads an offset already known to lie inside the body.
                if (!hasValidRoot(body)) {
                    return;
                }

                // A fresh wrap starts at position 0 in big-endian order, so each case switches to
                // little-endian before reading, and the stored position is 0 plus the root value.
                ByteBuffer buffer = ByteBuffer.wrap(body);

                // The type byte selects which callback is used, and cmd is passed through
                // unchanged so the listener can tell messages apart; a type outside 0 to 3 ends
                // the call with nothing delivered.
                if(type == 3){
                    if(buffer != null){

                        ProtocolMessage message = null;
                        // A command with no case leaves message null, so it reaches no callback.
                        switch (cmd){
                            case 0:
                                message = new OutputStartR();
                                // Must run before the getInt on the next line; left big-endian, a
                                // root stored as bytes 0C 00 00 00 would read as 201326592 instead
                                // of 12.
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                // Stores the absolute root position in a and the shared buffer in
                                // b; with root bytes 0C 00 00 00 this gives a = 0 + 12 = 12. The
                                // same order and two assignments repeat in every case below.
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 1:
                                message = new OutputScreenResR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                // Reads rotation, size and frame rate from the freshly built
                                // message just to log them, before it is delivered.
                                Rlog.i("BaseProtocol", String.format("handleOutputScreenRes rotation: %d, w:%d, h:%d, fps:%d", ((OutputScreenResR)message).rotation(), ((OutputScreenResR)message).width(), ((OutputScreenResR)message).height(), ((OutputScreenResR)message).fps()));
                                break;
                            case 4:
                                message = new OutputFrameR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 5:
                                message = new ControlMuteAckR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 7:
                                message = new ControlMuteR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 8:
                                message = new OutputStopR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 9:
                                message = new OutputSizeR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 11:
                                message = new InputUnknownR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                        }
                        if(null != message && null != listener){
                            listener.onOutputResponse(cmd, message);
                        }
                    }
                }else if(type == 1){
                    // Control-type frames, delivered through onControlResponse.
                    if(null != buffer){
                        ProtocolMessage message = null;
                        switch (cmd){
                            case 2:
                                message = new ControlAckR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 3:
                                message = new ControlDelayR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                int timeOffset = message.a(4);
                                // Passes null to the log when timeOffset is zero, so the second
                                // read, at timeOffset plus the root position a, happens only for a
                                // non-zero offset.
                                Rlog.i("BaseProtocol", String.format("ControlDelayR MSG_CONTROL_DELAY_R, time:%s", timeOffset != 0 ? message.b(timeOffset + message.a) : null));
                                break;
                            case 5:
                                message = new ControlFrameR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 7:
                                message = new ControlAVFmtR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                // The try block swallows any exception thrown while reading fields
                                // or formatting the log line, so the message still reaches
                                // onControlResponse below.
                                try {
                                    Rlog.i("BaseProtocol", String.format(
                                            "handleControlAVFmtR, code:%d, afmt:%d, achannel:%d, asmprate:%d, abitrate:%d, vfmt:%d, vwidth:%d, vheight:%d, vfps:%d, vbitrate:%d, vbitmode:%d",
                                            ((ControlAVFmtR)message).code(), ((ControlAVFmtR)message).getAudioFormat(), ((ControlAVFmtR)message).getAudioChannels(), ((ControlAVFmtR)message).getAudioSampleRate(),
                                            ((ControlAVFmtR)message).getAudioBitrate(), ((ControlAVFmtR)message).getVideoFormat(), ((ControlAVFmtR)message).getVideoWidth(), ((ControlAVFmtR)message).getVideoHeight(),
                                            ((ControlAVFmtR)message).getVideoFps(), ((ControlAVFmtR)message).getVideoBitrate(), ((ControlAVFmtR)message).vbmode()));
                                } catch (Exception e) {
                                    // logging failures are ignored
                                }
                                break;
                            case 14:
                                message = new ControlSyncR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 15:
                                message = new ControlCodecR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 24:
                                message = new ControlQualityR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 25:
                                message = new ControlKeyR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 26:
                                message = new ControlPingR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 102:
                                message = new ControlFlowR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                        }
                        if(null != message && null != listener){
                            listener.onControlResponse(cmd, message);
                        }
                    }
                }else if(type == 2){
                    // Input-type frames have one recognized command, 11, delivered through
                    // onInputResponse.
                    if(null != buffer) {

                        ProtocolMessage message = null;
                        switch (cmd){
                            case 11:
                                message = new InputResponseR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                        }
                        if(null != message && null != listener){
                            listener.onInputResponse(cmd, message);
                        }
                    }

                }else if(type == 0) {
                    // Handshake-type frames, delivered through onShakeResponse; besides the Shake
                    // classes, this branch also builds bitrate, codec and reset messages.
                    if (null != buffer) {

                        ProtocolMessage message = null;
                        switch (cmd) {
                            case 1:
                                message = new ShakeStartR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 4:
                                message = new ShakeResponseR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 10:
                                message = new ShakeReplyR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 12:
                                message = new ControlBitrateR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            // ControlCodecR is also built for type 1, command 15; only the
                            // callback used and cmd distinguish the two.
                            case 13:
                                message = new ControlCodecR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                            case 14:
                                message = new ControlResetR();
                                buffer.order(ByteOrder.LITTLE_ENDIAN);
                                message.a = buffer.position() + buffer.getInt(buffer.position());
                                message.b = buffer;
                                break;
                        }
                        if (null != message && null != listener) {
                            listener.onShakeResponse(cmd, message);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any previous listener; passing null stops delivery but not parsing.
     */
    public void setListener(IControl listener) {
        this.listener = listener;
    }

    /**
     * Reads the first four body bytes as a little-endian int and accepts it only when it lies
     * between 0 and length minus 4, so a four-byte read at that offset stays in bounds. Example:
     * for a 16-byte body, roots 0 to 12 pass, while 13 or any negative value fails.
     */
    private static boolean hasValidRoot(byte[] body) {
        if (body.length < 4) {
            return false;
        }
        int root = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt(0);
        return root >= 0 && root <= body.length - 4;
    }

    /**
     * Null or empty text is ignored. Text that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught here and reaches the caller.
     */
    public void handleBase64(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // NO_WRAP is the decode flag used here; the decoded bytes go straight to dispatch with
            // no further checks, so all header and length checks happen there.
            byte[] value = Base64.decode(msg.getBytes(), Base64.NO_WRAP);
            dispatch(value);
        }
    }

}
