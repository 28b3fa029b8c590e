package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/** Stand-in for the barcode library's message base: d gives its serialized size under a schema. */
public abstract class f0_2 implements W0_2 {
    public abstract int d(i1_2 schema);
}
