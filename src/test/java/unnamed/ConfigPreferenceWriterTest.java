/*
 * Tests ConfigPreferenceWriter, launched on a TaskScope as the plugin does, with a call value and
 * a label that picks the setting. Labels 0 to 8 store ints or strings under keys sharing PREFIX,
 * and a null value removes the key. Label 1 also logs the foreground mode, and label 9 posts a
 * notification from a [title, text, number] list. Each launch is waited on through its future, so
 * a failure inside the writer surfaces as an ExecutionException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import kotlin.UninitializedPropertyAccessException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConfigPreferenceWriterTest {
    private static final String PREFIX = "com.bbflight.background_downloader.config.";
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final TaskScope scope = CoroutineUtils.createScope(ScopeContexts.defaultContext);

    private BackgroundDownloaderPlugin attachedPlugin() {
        BackgroundDownloaderPlugin plugin = new BackgroundDownloaderPlugin();
        // A set applicationContext is all the writer needs; without it a setting fails, as
        // settingNeedsAttachedPlugin checks.
        plugin.applicationContext = context;
        return plugin;
    }

    /** Launches the setting as the plugin does and waits for it. */
    private void set(BackgroundDownloaderPlugin plugin, int label, Object value) throws Exception {
        // get blocks for up to ten seconds until the coroutine ends and rethrows any failure
        // wrapped in ExecutionException.
        CoroutineUtils.launch(scope, new ConfigPreferenceWriter(plugin, new MethodCallData(value), null, label)).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void storesEachSetting() throws Exception {
        BackgroundDownloaderPlugin plugin = attachedPlugin();
        // The index is the label; null marks labels 2 and 6, which take strings and are set
        // further down.
        String[] intKeys = {"checkAvailableSpace", "foregroundFileSize", null, "proxyPort", "requestTimeout", "skipExistingFiles", null, "useCacheDir", "useExternalStorage"};
        for (int label = 0; label <= 8; label++) {
            if (intKeys[label] != null) {
                set(plugin, label, 10 + label);
                // Each int is the label plus ten, for example 13 under proxyPort for label 3, so a
                // value stored under the wrong key is caught.
                assertEquals(10 + label, prefs.getInt(PREFIX + intKeys[label], -1));
            }
        }
        set(plugin, 2, "localhost:3128");
        assertEquals("localhost:3128", prefs.getString(PREFIX + "proxyAddress", null));
        set(plugin, 6, "/tmp/downloads");
        assertEquals("/tmp/downloads", prefs.getString(PREFIX + "tempFilePath", null));

        // A null value removes the setting.
        set(plugin, 3, null);
        set(plugin, 2, null);
        assertFalse(prefs.contains(PREFIX + "proxyPort"));
        assertFalse(prefs.contains(PREFIX + "proxyAddress"));
    }

    @Test
    public void logsForegroundMode() throws Exception {
        BackgroundDownloaderPlugin plugin = attachedPlugin();
        set(plugin, 1, 5);
        set(plugin, 1, 0);
        set(plugin, 1, -1);
        // 5 logs the MB threshold, 0 enables foreground mode and -1 disables it, each with its own
        // line under the BackgroundDownloader tag.
        String logged = ShadowLog.getLogsForTag("BackgroundDownloader").toString();
        assertTrue(logged, logged.contains("Set foreground file size threshold to 5 MB"));
        assertTrue(logged, logged.contains("Enabled foreground mode for all tasks"));
        assertTrue(logged, logged.contains("Disabled foreground mode for all tasks"));
    }

    @Test
    public void settingNeedsAttachedPlugin() {
        // Without applicationContext the coroutine fails with Kotlin's uninitialized-property
        // error, which names the field.
        ExecutionException failure = assertThrows(ExecutionException.class, () -> set(new BackgroundDownloaderPlugin(), 2, "localhost:3128"));
        assertTrue(failure.getCause() instanceof UninitializedPropertyAccessException);
        assertTrue(failure.getCause().getMessage().contains("applicationContext"));
    }

    @Test
    public void showsNotification() throws Exception {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        BackgroundDownloaderPlugin plugin = attachedPlugin();
        // A two-item list fails when the third item is read, before any notification is posted.
        ExecutionException failure = assertThrows(ExecutionException.class, () -> set(plugin, 9, Arrays.asList("Title", "Body")));
        assertTrue(failure.getCause() instanceof IndexOutOfBoundsException);
        assertEquals(0, shadowOf(manager).size());

        set(plugin, 9, Arrays.asList("Title", "Body", 3));
        // A full list posts exactly one notification carrying the title, the text and the number
        // 3.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(3, notification.number);

        set(plugin, 9, Arrays.asList("Title", "Body", null));
        // A null third item leaves the notification's number at its default of 0.
        assertEquals(0, shadowOf(manager).getAllNotifications().get(0).number);
    }
}
