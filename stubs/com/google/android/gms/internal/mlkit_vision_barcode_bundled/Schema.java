package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import encoding.EncodeException;

/** Stand-in for the barcode library's schema: writes a message's fields through a writer. */
public interface Schema {
    void writeTo(MessageLite message, Object writer) throws EncodeException;
}
