package androidx.datastore.preferences.protobuf;

import java.io.ByteArrayOutputStream;

/** Stand-in for the datastore's protobuf coded output: wire encoding into a buffer the caller reads. */
public final class CodedOutputStream {
    /** The writer that schemas write nested messages through. */
    public Object wrapper;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    /** Writes a tag: the field number and the wire type. */
    public void writeTag(int fieldNumber, int wireType) {
        varint(fieldNumber << 3 | wireType);
    }

    /** Writes a length-delimited bytes field. */
    public void writeBytes(int fieldNumber, ByteString value) {
        writeTag(fieldNumber, 2);
        varint(value.size());
        buffer.write(value.toByteArray(), 0, value.size());
    }

    private void varint(int value) {
        while ((value & ~0x7F) != 0) {
            buffer.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.write(value);
    }
}
