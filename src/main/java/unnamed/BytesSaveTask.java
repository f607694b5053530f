/*
 * Builds a coroutine body that turns a byte array into a saved media entry and answers a callback.
 * The body writes the bytes into a temporary cache file, re-encoding them first when they decode
 * as an image of a known format. It then saves the file under fileName.extension through saveOne
 * and deletes the temporary file. The result map goes to the callback on the main thread.
 * Subclasses override saveOne to change where the file is stored, and create so that copies keep
 * that choice.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Coroutine body that writes bytes to a temporary file, saves it through saveToGallery as
 * fileName.extension and hands the result map to the callback on the main thread.
 * BytesSaveTaskAlt takes the alternate path.
 */
public class BytesSaveTask extends SuspendLambdaBase implements StepRunner {
    /**
     * Compression quality handed to Bitmap.compress, only used when the bytes are re-encoded.
     */
    public final int quality;
    public final MethodResultCallback callback;
    public final MediaSaver saver;
    public final String extension;
    public final String targetSubDir;
    public final String fileName;
    // An existing entry of the same name is returned instead of a new copy
    public final boolean skipExisting;
    public final byte[] bytes;

    public BytesSaveTask(int quality, MethodResultCallback callback, MediaSaver saver, String extension, String targetSubDir, String fileName, Continuation continuation, boolean skipExisting, byte[] bytes) {
        // The continuation becomes this step's completion.
        super(2, continuation);
        this.quality = quality;
        this.callback = callback;
        this.saver = saver;
        this.extension = extension;
        this.targetSubDir = targetSubDir;
        this.fileName = fileName;
        this.skipExisting = skipExisting;
        this.bytes = bytes;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call runs a fresh copy bound to the given completion, so one task object can be
        // launched many times without sharing run state; the body then runs at once on the calling
        // thread.
        return ((BytesSaveTask) create((Scope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; only the completion differs from this instance.
        return new BytesSaveTask(this.quality, this.callback, this.saver, this.extension, this.targetSubDir, this.fileName, continuation, this.skipExisting, this.bytes);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the step is resumed with a failure instead of saving.
        kotlin.ResultKt.throwOnFailure(result);
        // The save runs on the calling thread, and only the callback moves to the main thread.
        HashMap resultMap = saveThroughTempFile();
        MainDispatcher.INSTANCE.execute(() -> this.callback.success(resultMap));
        return Unit.INSTANCE;
    }

    public HashMap saveOne(String sourcePath, String fileName, String targetSubDir) {
        return this.saver.saveToGallery(sourcePath, fileName, targetSubDir, this.skipExisting);
    }

    /**
     * Writes the bytes to a temporary file in the cache folder, saves it and deletes it. Bytes
     * that decode as a bitmap are re-encoded at quality when the extension names JPEG, PNG or
     * WEBP; any others are written as given.
     */
    private HashMap saveThroughTempFile() {
        Bitmap.CompressFormat format;
        // Locale.ROOT keeps the match locale-independent, so "JPG" or "Png" still pick a format.
        switch (this.extension.toLowerCase(Locale.ROOT)) {
            case "jpg":
            case "jpeg":
                format = Bitmap.CompressFormat.JPEG;
                break;
            case "png":
                format = Bitmap.CompressFormat.PNG;
                break;
            case "webp":
                format = Bitmap.CompressFormat.WEBP;
                break;
            default:
                format = null;
        }
        // decodeByteArray returns null for bytes it cannot decode, which sends them to the raw
        // write below, as with an unknown extension.
        Bitmap bitmap = format != null ? BitmapFactory.decodeByteArray(this.bytes, 0, this.bytes.length) : null;
        File temp = null;
        try {
            temp = File.createTempFile("save", "." + this.extension, this.saver.context.getCacheDir());
            // The stream is closed before saveOne reads the file, so everything written is flushed
            // first.
            try (FileOutputStream out = new FileOutputStream(temp)) {
                if (bitmap != null) {
                    bitmap.compress(format, this.quality, out);
                } else {
                    out.write(this.bytes);
                }
            }
            // The stored name joins name and extension, e.g. "photo" and "jpg" give "photo.jpg".
            return saveOne(temp.getPath(), this.fileName + "." + this.extension, this.targetSubDir);
        } catch (IOException e) {
            // A failure to create or write the temporary file becomes a failure map with no saved
            // URIs, rather than an exception.
            return VideoSaveTask.resultMap(false, TextConcat.concat("Failed to save file: ", e.getMessage()), Defaults.defaultList);
        } finally {
            // Runs after saveOne returns or fails, so the temporary copy never outlives the call.
            if (temp != null) {
                temp.delete();
            }
        }
    }
}
