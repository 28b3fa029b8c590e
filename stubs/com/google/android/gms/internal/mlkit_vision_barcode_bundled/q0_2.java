package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/** Stand-in for the barcode library's immutable bytes. */
public final class q0_2 {
    final byte[] bytes;

    public q0_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }
}
