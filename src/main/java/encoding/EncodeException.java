package encoding;

/** Thrown when an encoder's buffer is full. */
public class EncodeException extends Exception {
    public EncodeException(String message) {
        super(message);
    }
}
