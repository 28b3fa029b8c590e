/*
 * Hands a Completer to the code that will complete it.
 */
package concurrent;

public interface CompleterResolver {
    Object chain(Completer completer);
}
