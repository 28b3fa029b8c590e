package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/** Stand-in for the barcode library's immutable bytes. */
public final class ByteString {
    final byte[] bytes;

    public ByteString(byte[] bytes) {
        this.bytes = bytes.clone();
    }
}
