/*
 * Closes an AutoCloseable when asked.
 */
package session;

/** Releases the resource it is built with. */
public final class Releaser {
    private final AutoCloseable resource;

    public Releaser(AutoCloseable resource) {
        this.resource = resource;
    }

    public void release() {
        try {
            resource.close();
        } catch (Exception e) {
            // A checked failure from close becomes unchecked, with the cause kept.
            throw new IllegalStateException(e);
        }
    }
}
