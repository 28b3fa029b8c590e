/*
 * Callback handed a connected client and a source to complete with the outcome.
 */
package api;

public interface ClientCall {
    void accept(Object client, Object source);
}
