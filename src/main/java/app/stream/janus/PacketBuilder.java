package app.stream.janus;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds the packets sent to the device: a 6-byte header (type, command, little-endian body
 * length), as MessageDispatcher reads it, then a FlatBuffers table. Types: 1 control, 2 input.
 * Fields are listed in vtable order (first field at offset 4).
 */
public class PacketBuilder {
    public static final int TYPE_CONTROL = 1;
    public static final int TYPE_INPUT = 2;

    public static final int INPUT_TOUCH = 1;
    public static final int INPUT_KEY = 2;
    public static final int INPUT_STRING = 3;
    public static final int INPUT_CLIPBOARD = 4;
    public static final int INPUT_JOYSTICK = 5;
    public static final int INPUT_SENSOR = 6;
    public static final int INPUT_LOCATION = 7;
    public static final int INPUT_TRANSPARENT = 8;
    public static final int INPUT_AV_DATA = 9;

    public static final int CONTROL_FLAGS = 5;
    public static final int CONTROL_AV_FORMAT = 7;
    public static final int CONTROL_SCREENSHOT_MODE = 8;
    public static final int CONTROL_VIDEO_LEVEL = 14;

    /** Wraps a finished table in the packet header. */
    public static byte[] pack(int type, int cmd, FlatBufferBuilder fb, int table) {
        fb.finish(table);
        byte[] body = fb.sizedByteArray();
        return ByteBuffer.allocate(6 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) type).put((byte) cmd).putInt(body.length).put(body).array();
    }

    private static byte[] ints(int type, int cmd, int... values) {
        FlatBufferBuilder fb = new FlatBufferBuilder(64);
        fb.startTable(values.length);
        for (int i = 0; i < values.length; i++) {
            fb.addInt(i, values[i], 0);
        }
        return pack(type, cmd, fb, fb.endTable());
    }

    private static byte[] bytes(int cmd, byte[] data) {
        FlatBufferBuilder fb = new FlatBufferBuilder(64);
        int vector = fb.createByteVector(data != null ? data : new byte[0]);
        fb.startTable(1);
        fb.addOffset(0, vector, 0);
        return pack(TYPE_INPUT, cmd, fb, fb.endTable());
    }

    private static int floats(FlatBufferBuilder fb, float[] values, int count) {
        fb.startVector(4, count, 4);
        for (int i = count - 1; i >= 0; i--) {
            fb.addFloat(values[i]);
        }
        return fb.endVector();
    }

    /** Touch: action (0 down, 1 up, 2 move), pointer count, then x, y and pressure vectors. */
    public static byte[] build(int pointerCount, int inputAction, int[] x, int[] y, float[] pressures) {
        FlatBufferBuilder fb = new FlatBufferBuilder(128);
        int[] vectors = new int[3];
        for (int v = 0; v < 3; v++) {
            fb.startVector(4, pointerCount, 4);
            for (int i = pointerCount - 1; i >= 0; i--) {
                if (v == 2) {
                    fb.addFloat(pressures[i]);
                } else {
                    fb.addInt(v == 0 ? x[i] : y[i]);
                }
            }
            vectors[v] = fb.endVector();
        }
        fb.startTable(5);
        fb.addInt(0, inputAction, -1);
        fb.addInt(1, pointerCount, 0);
        for (int v = 0; v < 3; v++) {
            fb.addOffset(2 + v, vectors[v], 0);
        }
        return pack(TYPE_INPUT, INPUT_TOUCH, fb, fb.endTable());
    }

    /** Key: key code, down (1) or up (0). */
    public static byte[] buildKeyEvent(int keycode, boolean down) {
        return ints(TYPE_INPUT, INPUT_KEY, keycode, down ? 1 : 0);
    }

    /** Text typed into the focused field (a byte vector). */
    public static byte[] buildInputString(byte[] text) {
        return bytes(INPUT_STRING, text);
    }

    /** Text for the device's clipboard (a byte vector). */
    public static byte[] buildClipboardData(byte[] content) {
        return bytes(INPUT_CLIPBOARD, content);
    }

    /** Joystick: key, then seven axis values. */
    public static byte[] buildJoystickInput(int vkey, int x, int y, int z, int lz, int rx, int ry, int rz) {
        return ints(TYPE_INPUT, INPUT_JOYSTICK, vkey, x, y, z, lz, rx, ry, rz);
    }

    private static byte[] sensor(int key, float[] data) {
        FlatBufferBuilder fb = new FlatBufferBuilder(64);
        int values = floats(fb, data, data != null ? data.length : 0);
        fb.startTable(2);
        fb.addInt(0, key, 0);
        fb.addOffset(1, values, 0);
        return pack(TYPE_INPUT, INPUT_SENSOR, fb, fb.endTable());
    }

    public static byte[] buildSensor202Data(float[] data) {
        return sensor(202, data);
    }

    public static byte[] buildSensor203Data(float[] data) {
        return sensor(203, data);
    }

    public static byte[] buildSensor204Data(float[] data) {
        return sensor(204, data);
    }

    public static byte[] buildSensor205Data(float[] data) {
        return sensor(205, data);
    }

    public static byte[] buildSensor213Data(float[] data) {
        return sensor(213, data);
    }

    /** Location: eight floats, then the source string. */
    public static byte[] buildLocationData(float latitude, float longitude, float altitude, float speed,
            float bearing, float accuracy, float verticalAccuracy, float horizontalAccuracy, String source) {
        FlatBufferBuilder fb = new FlatBufferBuilder(64);
        int sourceOffset = fb.createString(source != null ? source : "");
        float[] values = {latitude, longitude, altitude, speed, bearing, accuracy, verticalAccuracy, horizontalAccuracy};
        fb.startTable(values.length + 1);
        for (int i = 0; i < values.length; i++) {
            fb.addFloat(i, values[i], 0);
        }
        fb.addOffset(values.length, sourceOffset, 0);
        return pack(TYPE_INPUT, INPUT_LOCATION, fb, fb.endTable());
    }

    /** Transparent message: video level, data, source id. */
    public static byte[] buildTransparentMsg(int videoLevel, String data, String sourceId) {
        FlatBufferBuilder fb = new FlatBufferBuilder(64);
        int dataOffset = fb.createString(data != null ? data : "");
        int sourceOffset = fb.createString(sourceId != null ? sourceId : "");
        fb.startTable(3);
        fb.addInt(0, videoLevel, 0);
        fb.addOffset(1, dataOffset, 0);
        fb.addOffset(2, sourceOffset, 0);
        return pack(TYPE_INPUT, INPUT_TRANSPARENT, fb, fb.endTable());
    }

    /** Captured audio / video for the device: tag (211, 212), codec, length, data. */
    public static byte[] buildAvData(int len, byte[] data, int codec, int tag) {
        FlatBufferBuilder fb = new FlatBufferBuilder(64 + len);
        int vector = fb.createByteVector(data, 0, len);
        fb.startTable(4);
        fb.addInt(0, tag, 0);
        fb.addInt(1, codec, 0);
        fb.addInt(2, len, 0);
        fb.addOffset(3, vector, 0);
        return pack(TYPE_INPUT, INPUT_AV_DATA, fb, fb.endTable());
    }

    /** The format asked of the device, read back as ControlAVFmtR. */
    public static byte[] buildAVFormatRequest(int code, int afmt, int achannel, int asmprate, int abitrate,
            int vfmt, int vprofile, int vwidth, int vheight, int vfps, int vbitrate, int maxidr, int minidr,
            int mode, int level) {
        return ints(TYPE_CONTROL, CONTROL_AV_FORMAT, code, afmt, achannel, asmprate, abitrate, vfmt, vprofile,
                vwidth, vheight, vfps, vbitrate, maxidr, minidr, mode, level);
    }

    /** A video level: resolution, width, height, quality, bitrate, fps. */
    public static byte[] buildVideoLevelRequest(int resolution, int width, int height, int videoQuality,
            int bitrate, int fps) {
        return ints(TYPE_CONTROL, CONTROL_VIDEO_LEVEL, resolution, width, height, videoQuality, bitrate, fps);
    }

    /** Pause / resume: audio and video on (1) or off (0), touch on or off. */
    public static byte[] buildFlags(boolean canPlay, boolean canTouch) {
        return ints(TYPE_CONTROL, CONTROL_FLAGS, canPlay ? 1 : 0, canTouch ? 1 : 0);
    }

    public static byte[] buildScreenshotMode(int code) {
        return ints(TYPE_CONTROL, CONTROL_SCREENSHOT_MODE, code);
    }
}
