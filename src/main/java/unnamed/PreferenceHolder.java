/*
 * Keeps one SharedPreferences instance given at construction and returns that same reference on
 * every call.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PreferenceHolder {
    private final SharedPreferences preferences;

    public PreferenceHolder(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return this.preferences;
    }
}
