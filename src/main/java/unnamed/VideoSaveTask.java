/*
 * Specializes ImageSaveTask so that each file is saved through MediaSaver's insertMediaUri and
 * copyFileToUri. create rebuilds the task with the same settings for a new continuation, and
 * saveOne hands each file to saveToMediaStore. resultMap builds the map that every save outcome
 * here returns.
 */
package unnamed;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.coroutines.Continuation;

/**
 * ImageSaveTask on the alternate path: insertMediaUri and copyFileToUri.
 */
public final class VideoSaveTask extends ImageSaveTask {
    public VideoSaveTask(MethodResultCallback callback, MediaSaver saver, String sourcePath, String fileName, String targetSubDir, Continuation continuation, boolean skipExisting) {
        super(callback, saver, sourcePath, targetSubDir, fileName, continuation, skipExisting);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new VideoSaveTask(this.callback, this.saver, this.sourcePath, this.fileName, this.targetSubDir, continuation, this.skipExisting);
    }

    @Override
    public final HashMap saveOne(String sourcePath, String fileName, String targetSubDir) {
        return saveToMediaStore(this.saver, sourcePath, fileName, targetSubDir, this.skipExisting);
    }

    /**
     * The alternate counterpart of saveToGallery. A failed copy removes the entry it inserted.
     */
    public static HashMap saveToMediaStore(MediaSaver saver, String sourcePath, String fileName, String targetSubDir, boolean skipExisting) {
        // "clip.mp4" gives "mp4"; a name with no dot gives "".
        String extension = StringExtensions.substringAfterLast(fileName, '.', "");
        Uri uri = null;
        // An existing entry is looked up only with skipExisting. A hit skips the insert and the
        // copy and is returned as saved, as the repeat-save test checks.
        if (skipExisting) {
            // An unknown extension gives a null MIME type, which is passed on to queryMediaUri as
            // it is.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
            uri = saver.queryMediaUri(targetSubDir, fileName, mimeType);
        }
        if (uri == null) {
            uri = saver.insertMediaUri(sourcePath, fileName, targetSubDir);
            if (uri == null) {
                return resultMap(false, TextConcat.concat("Failed to create a media entry for ", fileName), Defaults.defaultList);
            }
            // Deleting the fresh entry after a failed copy keeps an empty media item from staying
            // behind.
            if (!saver.copyFileToUri(new File(sourcePath), uri)) {
                saver.context.getContentResolver().delete(uri, null, null);
                return resultMap(false, TextConcat.concat("Failed to save file: ", sourcePath), Defaults.defaultList);
            }
        }
        // uri is non-null here, coming either from the query or from the insert.
        return resultMap(true, null, ListBuilders.listOf(uri.toString()));
    }

    /**
     * A result map in saveToGallery's form; savedUri is the first saved URI.
     */
    public static HashMap resultMap(boolean isSuccess, String errorMessage, List savedUris) {
        HashMap resultMap = new HashMap();
        resultMap.put("isSuccess", isSuccess);
        resultMap.put("errorMessage", errorMessage);
        // An empty list gives a null savedUri rather than failing on get(0).
        resultMap.put("savedUri", savedUris.isEmpty() ? null : savedUris.get(0));
        resultMap.put("savedUris", savedUris);
        return resultMap;
    }
}
