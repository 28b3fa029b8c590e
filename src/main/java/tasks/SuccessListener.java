/*
 * Called with the result of an operation that succeeded.
 */
package tasks;

public interface SuccessListener {
    void success(Object result);
}
