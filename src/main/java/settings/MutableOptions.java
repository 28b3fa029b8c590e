/*
 * Writable options over a fresh HashMap.
 */
package settings;

import java.util.HashMap;

public final class MutableOptions extends ReadOnlyOptions {
    public MutableOptions() {
        super(new HashMap<>());
    }

    public void insert(OptionKey key, Object value) {
        // An equal key replaces the earlier value.
        values.put(key, value);
    }
}
