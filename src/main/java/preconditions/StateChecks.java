/*
 * Throws IllegalStateException with the given message when the condition is false.
 */
package preconditions;

public final class StateChecks {
    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
