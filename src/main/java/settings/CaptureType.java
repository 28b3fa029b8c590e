/*
 * Capture types a use case's config can carry; only stream sharing exists.
 */
package settings;

public enum CaptureType {
    STREAM_SHARING
}
