/*
 * FIT keeps the whole source inside the bounds; FILL covers them.
 */
package sizing;

public enum ScaleMode {
    FIT, FILL
}
