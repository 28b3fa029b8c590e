package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import encoding.EncodeException;

/** Stand-in for the barcode library's message: f gives its serialized size, p writes it. */
public interface E0_2 extends W0_2 {
    int f();

    void p(r0_2 output) throws EncodeException;
}
