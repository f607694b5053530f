/*
 * Base for savers that put files or raw bytes into public storage, holding the context they need
 * and reporting each outcome to a callback.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Saves files and bytes into public storage, reporting each result to a callback.
 */
public abstract class ContextFileSaver {
    public final Context context;

    public ContextFileSaver(Context context) {
        this.context = context;
    }

    public abstract void cancelPending();

    public abstract void saveFile(String sourcePath, String fileName, String targetSubDir, boolean isImage, MethodResultCallback callback);

    /**
     * Saves several files and reports them through the one callback.
     */
    public abstract void saveFiles(List list, boolean isImage, MethodResultCallback methodResultCallback);

    /**
     * quality applies when the bytes are encoded as an image.
     */
    public abstract void saveBytes(byte[] bytes, int quality, String fileName, String extension, String targetSubDir, boolean isImage, MethodResultCallback methodResultCallback);
}
