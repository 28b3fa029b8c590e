package concurrent;

import java.util.concurrent.CompletableFuture;

/** Completes a future that the caller reads. */
public final class Completer extends CompletableFuture<Object> {
    public void set(Object value) {
        complete(value);
    }

    public void setException(Throwable error) {
        completeExceptionally(error);
    }
}
