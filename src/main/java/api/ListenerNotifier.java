/*
 * Delivers a location result to the listener passed in.
 */
package api;

public interface ListenerNotifier {
    void onLocationResult(Object listener);
}
