/*
 * Tests MediaSaver in variants 0 and 1: saving single files, batches and raw bytes into
 * MediaStore, skip-existing lookups, failure maps, public directory resolution and cancellation.
 * Results are delivered through the main looper, so each wait polls a result holder while idling
 * that looper. Each result is a map with isSuccess, errorMessage, savedUri and savedUris.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaSaverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private File write(String name, byte[] bytes) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Waits for the task's result map, running the main looper as the app would. */
    private static Map await(AtomicReference<Object> result) throws Exception {
        // Up to 1000 rounds of 10 ms, about ten seconds, before returning whatever the holder has,
        // possibly null.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (Map) result.get();
    }

    private Map saveFile(MediaSaver saver, String source, String name, String subDir, boolean skipExisting) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        saver.saveFile(source, name, subDir, skipExisting, result::set);
        return await(result);
    }

    private int count(Uri collection, String name) {
        // Counts rows whose display name matches, so a repeated save that added a row would show
        // up.
        try (Cursor cursor = context.getContentResolver().query(collection, null, "_display_name = ?", new String[]{name}, null)) {
            return cursor.getCount();
        }
    }

    private void checkSaves(int variant) throws Exception {
        MediaSaver saver = new MediaSaver(context, variant);
        byte[] bytes = {1, 2, 3, 4};
        // The same bytes are read back after the save, so a truncated or skipped copy fails the
        // array check.
        File source = write("trip.jpg", bytes);

        Map saved = saveFile(saver, source.getPath(), "trip.jpg", "Pictures/Trip", false);
        assertEquals(true, saved.get("isSuccess"));
        String uri = (String) saved.get("savedUri");
        assertTrue(uri, uri.startsWith("content://media/"));
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        // With the flag the existing entry is returned and nothing is added.
        Map again = saveFile(saver, source.getPath(), "trip.jpg", "Pictures/Trip", true);
        assertEquals(uri, again.get("savedUri"));
        // There is still exactly one row with that name, so the second save added nothing.
        assertEquals(1, count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "trip.jpg"));

        AtomicReference<Object> files = new AtomicReference<>();
        // A PNG and an MP4 in one batch; savedUris holds one entry per saved file.
        saver.saveFiles(Arrays.asList(write("a.png", bytes).getPath(), write("b.mp4", bytes).getPath()), false, files::set);
        Map both = await(files);
        assertEquals(true, both.get("isSuccess"));
        assertEquals(2, ((List) both.get("savedUris")).size());
        if (variant == 1) {
            assertEquals(1, count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "b.mp4"));
        }

        AtomicReference<Object> shot = new AtomicReference<>();
        // The name and extension combine into shot.png, which is the name the count looks for.
        saver.saveBytes(bytes, 80, "shot", "png", "Pictures", false, shot::set);
        assertEquals(true, await(shot).get("isSuccess"));
        assertEquals(1, count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "shot.png"));
    }

    @Test
    public void imageVariantSavesFilesAndBytes() throws Exception {
        checkSaves(0);
    }

    @Test
    public void alternateVariantSavesFilesAndBytes() throws Exception {
        checkSaves(1);
    }

    @Test
    public void missingSourceReportsFailure() throws Exception {
        // A nonexistent source yields a failure map instead of a thrown exception.
        Map failed = saveFile(new MediaSaver(context, 0), "/no/such/file.jpg", "x.jpg", "Pictures", false);
        assertEquals(false, failed.get("isSuccess"));
        assertTrue(((String) failed.get("errorMessage")).startsWith("Failed to save file: "));
    }

    @Test
    public void createsPublicDirectories() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A path whose first part is a standard folder resolves under that public folder and is
        // created.
        File trip = MediaSaver.createPublicDirectory("Pictures/Trip", "image/jpeg");
        assertEquals(new File(pictures, "Trip"), trip);
        assertTrue(trip.isDirectory());
        // A first part that is not a standard folder, here with image/png, lands under Pictures.
        assertEquals(new File(pictures, "MyApp/x"), MediaSaver.createPublicDirectory("MyApp/x", "image/png"));
        // An empty path with no MIME type resolves to Downloads.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), MediaSaver.createPublicDirectory("", null));
        // Paths with a leading slash, a colon or a .. segment are rejected with
        // IllegalArgumentException.
        for (String unsafe : new String[]{"/abs", "C:x", "a/../b"}) {
            assertThrows(IllegalArgumentException.class, () -> MediaSaver.createPublicDirectory(unsafe, null));
        }
    }

    @Test
    public void cancelledSaverDropsLaterSaves() throws Exception {
        MediaSaver saver = new MediaSaver(context, 0);
        // After cancelPending, a later save does nothing: no callback, and no row even after 200
        // ms and an idle looper.
        saver.cancelPending();
        AtomicReference<Object> result = new AtomicReference<>();
        saver.saveFile(write("late.jpg", new byte[]{1}).getPath(), "late.jpg", "Pictures", false, result::set);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.get());
        assertEquals(0, count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "late.jpg"));
    }
}
