/*
 * Gives FilesSaveTask the alternate storage route of VideoSaveTask, keeping the same merging of
 * results.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * FilesSaveTask on the alternate path of VideoSaveTask.
 */
public final class FilesSaveTaskAlt extends FilesSaveTask {
    public FilesSaveTaskAlt(MethodResultCallback callback, MediaSaver saver, List paths, Continuation continuation, boolean skipExisting) {
        super(callback, saver, paths, continuation, skipExisting);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies must stay FilesSaveTaskAlt, or a launched copy would fall back to saveToGallery.
        return new FilesSaveTaskAlt(this.callback, this.saver, this.paths, continuation, this.skipExisting);
    }

    @Override
    public final HashMap saveOne(String sourcePath, String fileName, String targetSubDir) {
        // Each file goes through VideoSaveTask.saveToMediaStore with the same skipExisting rule.
        return VideoSaveTask.saveToMediaStore(this.saver, sourcePath, fileName, targetSubDir, this.skipExisting);
    }
}
