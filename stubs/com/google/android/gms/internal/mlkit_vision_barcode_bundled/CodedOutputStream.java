package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import encoding.EncodeException;

/** Stand-in for the barcode library's protobuf coded output: wire encoding into the caller's buffer. */
public final class CodedOutputStream {
    /** The writer that schemas write nested messages through. */
    public Object wrapper;
    private final byte[] buffer;
    private int position;

    public CodedOutputStream(byte[] buffer) {
        this.buffer = buffer;
    }

    /** How many bytes of the buffer are written. */
    public int position() {
        return position;
    }

    /** Writes a tag: the field number and the wire type. */
    public void writeTag(int fieldNumber, int wireType) throws EncodeException {
        writeUInt32NoTag(fieldNumber << 3 | wireType);
    }

    /** Writes an unsigned varint. */
    public void writeUInt32NoTag(int value) throws EncodeException {
        while ((value & ~0x7F) != 0) {
            write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        write(value);
    }

    /** Writes a uint32 field. */
    public void writeUInt32(int fieldNumber, int value) throws EncodeException {
        writeTag(fieldNumber, 0);
        writeUInt32NoTag(value);
    }

    /** Writes a length-delimited bytes field. */
    public void writeBytes(int fieldNumber, ByteString value) throws EncodeException {
        writeTag(fieldNumber, 2);
        writeUInt32NoTag(value.bytes.length);
        for (byte b : value.bytes) {
            write(b);
        }
    }

    private void write(int b) throws EncodeException {
        if (position == buffer.length) {
            throw new EncodeException("Out of space: position " + position + ", limit " + buffer.length);
        }
        buffer[position++] = (byte) b;
    }
}
