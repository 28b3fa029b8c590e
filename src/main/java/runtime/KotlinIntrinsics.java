/*
 * Forwards to Kotlin's null-check intrinsics, which throw when the value is null.
 */
package runtime;

import kotlin.jvm.internal.Intrinsics;

public final class KotlinIntrinsics {
    public static void checkParameter(Object value, String name) {
        // The parameter name goes into the exception message.
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkExpression(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
