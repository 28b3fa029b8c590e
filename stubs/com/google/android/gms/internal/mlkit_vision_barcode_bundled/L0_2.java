package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Stand-in for the barcode library's internal constants: a is the UTF-8 charset. */
public final class L0_2 {
    public static final Charset a = StandardCharsets.UTF_8;
}
