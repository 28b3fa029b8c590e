/*
 * Subclasses DataCallbackBase and keeps the given task completion source in a public final field.
 */
package app.notification;

public final class DataCallback extends DataCallbackBase {
    public final tasks.CompletionSource callback;
    public DataCallback(tasks.CompletionSource byteArrayTaskCompletionSource) {
        super();
        this.callback = byteArrayTaskCompletionSource;
    }

}
