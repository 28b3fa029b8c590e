package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import encoding.EncodeException;

/** Stand-in for the barcode library's protobuf coded output: wire encoding into the caller's buffer. */
public final class r0_2 {
    /** The writer that schemas write nested messages through. */
    public Object a;
    private final byte[] buffer;
    private int position;

    public r0_2(byte[] buffer) {
        this.buffer = buffer;
    }

    /** How many bytes of the buffer are written. */
    public int position() {
        return position;
    }

    /** Writes a tag: the field number and the wire type. */
    public void m(int fieldNumber, int wireType) throws EncodeException {
        o(fieldNumber << 3 | wireType);
    }

    /** Writes an unsigned varint. */
    public void o(int value) throws EncodeException {
        while ((value & ~0x7F) != 0) {
            write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        write(value);
    }

    /** Writes a uint32 field. */
    public void n(int fieldNumber, int value) throws EncodeException {
        m(fieldNumber, 0);
        o(value);
    }

    /** Writes a length-delimited bytes field. */
    public void e(int fieldNumber, q0_2 value) throws EncodeException {
        m(fieldNumber, 2);
        o(value.bytes.length);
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
