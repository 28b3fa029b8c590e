package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import encoding.EncodeException;

/** Stand-in for the barcode library's message: its serialized size, and writing it. */
public interface MessageLite {
    int getSerializedSize();

    void writeTo(CodedOutputStream output) throws EncodeException;
}
