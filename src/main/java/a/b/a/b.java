package a.b.a;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.Utf8;

import java.nio.ByteBuffer;

/**
 * A FlatBuffers table read in place: {@code a} is the table's position in {@code b}, its buffer.
 */
public class b extends Table {
    public int a;
    public ByteBuffer b;

    /** The position of the field at vtable offset {@code o} relative to the table, 0 when absent. */
    public int a(int o) {
        int vtable = a - b.getInt(a);
        return o < b.getShort(vtable) ? b.getShort(vtable + o) : 0;
    }

    /** The string whose offset is stored at {@code offset}. */
    public String b(int offset) {
        return __string(offset, b, Utf8.getDefault());
    }
}
