/*
 * Builds, once at class load, an insertion-ordered map of Android's standard public directory
 * names, each keyed to itself, so iteration keeps the listed order.
 */
package unnamed;

import android.os.Environment;

import java.util.LinkedHashMap;

public final class MimeDirectories {
    // The standard public folders, each name mapped to itself
    public static final LinkedHashMap directories = new LinkedHashMap();

    static {
        for (String directory : new String[]{Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PODCASTS,
                Environment.DIRECTORY_RINGTONES, Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_NOTIFICATIONS,
                Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS,
                Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_AUDIOBOOKS,
                Environment.DIRECTORY_RECORDINGS}) {
            // Since a name is both key and value, get returns the name itself for a standard
            // folder and null for any other.
            directories.put(directory, directory);
        }
    }
}
