/*
 * Called to cancel a request that is still pending.
 */
package tasks;

public interface CancelListener {
    void cancelRequest();
}
