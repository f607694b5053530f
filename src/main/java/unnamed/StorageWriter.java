/*
 * Puts each TypedValue's inner value into the held map under its key, so a later write to the same
 * key replaces the earlier one.
 */
package unnamed;

import java.util.Map;

/**
 * The values an update writes to, starting from a copy of the stored ones.
 */
public final class StorageWriter {
    public final Map<String, Object> values;

    public StorageWriter(Map<String, Object> values) {
        this.values = values;
    }

    public void writeValue(TypedValue value, String key) {
        this.values.put(key, value.value);
    }
}
