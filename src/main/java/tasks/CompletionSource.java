package tasks;

import java.util.concurrent.CompletableFuture;

/** Completes a future that the caller reads. */
public final class CompletionSource extends CompletableFuture<Object> {
    public void setResult(Object result) {
        complete(result);
    }

    public void setException(Exception error) {
        completeExceptionally(error);
    }
}
