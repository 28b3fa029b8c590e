package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

/** Stand-in for the barcode library's message type; generated messages implement it. */
public interface W0_2 {
}
