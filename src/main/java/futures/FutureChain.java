package futures;

/** A future whose completer is attached once. */
public final class FutureChain {
    public concurrent.Completer completer;
}
