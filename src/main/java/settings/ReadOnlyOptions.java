/*
 * Options keyed by OptionKey, read with a default; subclasses share the same map.
 */
package settings;

import java.util.HashMap;
import java.util.Map;

/** Options by key. */
public class ReadOnlyOptions {
    final Map<OptionKey, Object> values;

    ReadOnlyOptions(Map<OptionKey, Object> values) {
        this.values = values;
    }

    /** A copy of the options. */
    public static ReadOnlyOptions from(MutableOptions options) {
        // A copy, so later inserts into the source never reach the result.
        return new ReadOnlyOptions(new HashMap<>(options.values));
    }

    public Object retrieve(OptionKey key, Object defaultValue) {
        // The default is returned only when the key has no mapping.
        return values.getOrDefault(key, defaultValue);
    }
}
