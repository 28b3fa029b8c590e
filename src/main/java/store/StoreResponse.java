package store;

/** The store service's answer: the number of bytes stored. */
public final class StoreResponse {
    public final int bytesStored;

    public StoreResponse(int bytesStored) {
        this.bytesStored = bytesStored;
    }
}
