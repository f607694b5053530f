/*
 * Builds a coroutine body that saves one file through saveOne and answers a callback. The body
 * runs on the thread that launches it, and only the callback is posted to the main thread.
 * Subclasses override saveOne for another storage route and create so that copies keep it.
 */
package unnamed;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Coroutine body that saves one file through saveToGallery and hands its result map to the
 * callback on the main thread. VideoSaveTask takes the alternate path instead.
 */
public class ImageSaveTask extends SuspendLambdaBase implements StepRunner {
    public final MethodResultCallback callback;
    public final MediaSaver saver;
    public final String sourcePath;
    public final String targetSubDir;
    public final String fileName;
    // An existing entry of the same name is returned instead of a new copy
    public final boolean skipExisting;

    /**
     * Parameter order is sourcePath, targetSubDir, then fileName, unlike saveOne's argument order.
     */
    public ImageSaveTask(MethodResultCallback callback, MediaSaver saver, String sourcePath, String targetSubDir, String fileName, Continuation continuation, boolean skipExisting) {
        super(2, continuation);
        this.callback = callback;
        this.saver = saver;
        this.sourcePath = sourcePath;
        this.targetSubDir = targetSubDir;
        this.fileName = fileName;
        this.skipExisting = skipExisting;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each launch runs a fresh copy bound to the given completion.
        return ((ImageSaveTask) create((Scope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; only the completion differs.
        return new ImageSaveTask(this.callback, this.saver, this.sourcePath, this.targetSubDir, this.fileName, continuation, this.skipExisting);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when resumed with a failure instead of saving.
        kotlin.ResultKt.throwOnFailure(result);
        HashMap resultMap = saveOne(this.sourcePath, this.fileName, this.targetSubDir);
        // The map is built off the main thread; only the callback runs there.
        MainDispatcher.INSTANCE.execute(() -> this.callback.success(resultMap));
        return Unit.INSTANCE;
    }

    public HashMap saveOne(String sourcePath, String fileName, String targetSubDir) {
        // Routes the file through saveToGallery with the skipExisting rule.
        return this.saver.saveToGallery(sourcePath, fileName, targetSubDir, this.skipExisting);
    }
}
