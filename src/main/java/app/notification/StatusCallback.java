package app.notification;

import com.google.android.gms.common.api.Status;

public final class StatusCallback extends StatusCallbackBase {

    public final tasks.CompletionSource callback;

    /**
     * NotificationParams.accept builds one for each store request and writes its binder into the
     * outgoing parcel.
     */
    public StatusCallback(tasks.CompletionSource voidTaskCompletionSource) {
        super();
        this.callback = voidTaskCompletionSource;
    }

    /**
     * Hands the {@link Status} and the response to the task completion source.
     */
    @Override
    public final void onStatus(Status status, store.StoreResponse response) {
        api.StatusResults.complete(status, response, this.callback);
    }
}
