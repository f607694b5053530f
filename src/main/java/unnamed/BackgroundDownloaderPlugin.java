/*
 * Writes one integer setting into the shared preferences of the attached application context and
 * logs the change, with a null value deleting the key instead.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class BackgroundDownloaderPlugin {
    // Null until the plugin is attached to the engine
    public Context applicationContext;

    /**
     * Stores an integer setting; null removes the key.
     */
    public final void putPreference(String key, Integer value) {
        Context context = this.applicationContext;
        if (context == null) {
            // throwUninitialized always throws, so the preferences are never read through a null
            // context.
            CoroutineUtils.throwUninitialized("applicationContext");
        }
        SharedPreferences.Editor edit = PreferenceAccess.getPrefs(context).edit();
        if (value == null) {
            edit.remove(key);
        } else {
            edit.putInt(key, value);
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so this method does not wait on disk.
        edit.apply();
        Log.d("BackgroundDownloader", "Setting preference key " + key + " to " + value);
    }
}
