/*
 * Receives a future's outcome: either its result or the error it failed with.
 */
package futures;

public interface FutureListener {
    void onResult(Object result);

    void onFailure(Throwable error);
}
