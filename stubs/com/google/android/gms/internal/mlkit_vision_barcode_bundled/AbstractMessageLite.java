package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/** Stand-in for the barcode library's message base: its serialized size under a schema. */
public abstract class AbstractMessageLite implements MessageLite {
    public abstract int getSerializedSize(Schema schema);
}
