/*
 * Reports a failed operation with its details and a message.
 */
package sql;

public interface OperationResult {
    void onError(Object details, String message);
}
