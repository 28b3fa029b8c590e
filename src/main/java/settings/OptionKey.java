package settings;

/** A named option key. */
public record OptionKey(String name) {
}
