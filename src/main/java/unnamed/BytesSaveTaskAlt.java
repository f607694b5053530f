/*
 * Gives BytesSaveTask the alternate storage route of VideoSaveTask while keeping the same
 * temporary-file handling and callback.
 */
package unnamed;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

/**
 * BytesSaveTask on the alternate path of VideoSaveTask.
 */
public final class BytesSaveTaskAlt extends BytesSaveTask {
    /**
     * Takes fileName before targetSubDir, the reverse of the superclass, and passes them on in the
     * superclass order.
     */
    public BytesSaveTaskAlt(int quality, MethodResultCallback callback, MediaSaver saver, String extension, String fileName, String targetSubDir, Continuation continuation, boolean skipExisting, byte[] bytes) {
        super(quality, callback, saver, extension, targetSubDir, fileName, continuation, skipExisting, bytes);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies must stay BytesSaveTaskAlt, or a launched copy would fall back to saveToGallery.
        return new BytesSaveTaskAlt(this.quality, this.callback, this.saver, this.extension, this.fileName, this.targetSubDir, continuation, this.skipExisting, this.bytes);
    }

    @Override
    public final HashMap saveOne(String sourcePath, String fileName, String targetSubDir) {
        // Routes the save through VideoSaveTask.saveToMediaStore with the same skipExisting rule.
        return VideoSaveTask.saveToMediaStore(this.saver, sourcePath, fileName, targetSubDir, this.skipExisting);
    }
}
