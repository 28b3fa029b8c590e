/*
 * Throws IllegalArgumentException, without a message, when the condition is false.
 */
package util;

public final class Checks {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
