package app.buffer.table;

/**
 * A control, input or output message of the device protocol: a FlatBuffers table whose fields are
 * read by vtable offset (4 is the first field, 6 the second, and so on).
 */
public class ProtocolMessage extends a.b.a.b {

    public int getInt(int field) {
        int o = a(field);
        return o != 0 ? b.getInt(o + a) : 0;
    }

    public int getByte(int field) {
        int o = a(field);
        return o != 0 ? b.get(o + a) : 0;
    }
}
