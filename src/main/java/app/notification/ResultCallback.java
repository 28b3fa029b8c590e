/*
 * Extends ResultCallbackBase and stores the given task completion source in its public final
 * callback field.
 */
package app.notification;

public final class ResultCallback extends ResultCallbackBase {

    public final tasks.CompletionSource callback;

    public ResultCallback(tasks.CompletionSource byteArrayTaskCompletionSource) {
        super();
        this.callback = byteArrayTaskCompletionSource;
    }
}
