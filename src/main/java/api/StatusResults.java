package api;

import com.google.android.gms.common.api.Status;

public final class StatusResults {
    /** A failed call's exception; it carries the status. */
    public static final class StatusException extends Exception {
        public final Status status;

        public StatusException(Status status) {
            super("status " + status.getStatusCode());
            this.status = status;
        }
    }

    /** A success status gives the source the response; any other fails it with the status. */
    public static void complete(Status status, store.StoreResponse response, tasks.CompletionSource source) {
        if (status.isSuccess()) {
            source.setResult(response);
        } else {
            source.setException(new StatusException(status));
        }
    }
}
