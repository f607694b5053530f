/*
 * Runs three jobs in a Robolectric app and prints each result: saving a file into media storage,
 * storing a proxy address setting, and decoding a channel reply.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the engine's part once for three jobs and prints what each gave.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        File photo = new File(context.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        AtomicReference<Object> saved = new AtomicReference<>();
        new MediaSaver(context, 0).saveFile(photo.getPath(), "photo.jpg", "Pictures/Example", false, saved::set);
        // saveFile reports back through the main looper, so the loop sleeps and idles that looper
        // until the callback has stored a result.
        while (saved.get() == null) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Saved media: " + saved.get());

        BackgroundDownloaderPlugin plugin = new BackgroundDownloaderPlugin();
        plugin.applicationContext = context;
        TaskScope scope = CoroutineUtils.createScope(ScopeContexts.defaultContext);
        // Label 2 writes the proxy address; get waits up to ten seconds for the launched
        // coroutine.
        CoroutineUtils.launch(scope, new ConfigPreferenceWriter(plugin, new MethodCallData("localhost:3128"), null, 2)).get(10, TimeUnit.SECONDS);
        System.out.println("Proxy address: " + PreferenceManager.getDefaultSharedPreferences(context).getString("com.bbflight.background_downloader.config.proxyAddress", null));

        AtomicReference<Object> reply = new AtomicReference<>();
        // Kind 1 with a [true] list replies with the boolean true.
        new ChannelReplyHandler((ReplyCallback) reply::set, 1, "some.channel").onReply(Collections.singletonList(true));
        System.out.println("Channel reply: " + reply.get());
    }
}
