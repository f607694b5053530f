/*
 * Builds a coroutine body that saves a list of file paths one by one and answers a callback once.
 * Each file is stored under its own base name through saveOne, which subclasses override to change
 * the storage route. The separate results are merged into one map handed to the callback on the
 * main thread.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Coroutine body that saves each file of a list through saveToGallery and hands one combined
 * result map to the callback on the main thread. FilesSaveTaskAlt takes the alternate path.
 */
public class FilesSaveTask extends SuspendLambdaBase implements StepRunner {
    public final MethodResultCallback callback;
    public final MediaSaver saver;
    /**
     * Holds path strings; each element is cast to String.
     */
    public final List paths;
    // An existing entry of the same name is returned instead of a new copy
    public final boolean skipExisting;

    public FilesSaveTask(MethodResultCallback callback, MediaSaver saver, List paths, Continuation continuation, boolean skipExisting) {
        super(2, continuation);
        this.callback = callback;
        this.saver = saver;
        this.paths = paths;
        this.skipExisting = skipExisting;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs a fresh copy bound to the given completion, on the calling thread.
        return ((FilesSaveTask) create((Scope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; only the completion differs.
        return new FilesSaveTask(this.callback, this.saver, this.paths, continuation, this.skipExisting);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when resumed with a failure.
        kotlin.ResultKt.throwOnFailure(result);
        // The results combine: a success only if all succeed, every saved URI, the first error.
        boolean allSaved = true;
        String errorMessage = null;
        List savedUris = new ArrayList();
        for (Object path : this.paths) {
            // Each file keeps its base name, e.g. "/data/x/pic.png" is saved as "pic.png", with an
            // empty subdirectory.
            HashMap single = saveOne((String) path, new File((String) path).getName(), "");
            // URIs are collected from every result, failed ones included.
            savedUris.addAll((List) single.get("savedUris"));
            // A missing or non-true isSuccess counts as a failure.
            if (!Boolean.TRUE.equals(single.get("isSuccess"))) {
                allSaved = false;
                // With three paths where the second fails with "A" and the third with "B", the
                // result is false with "A" and the URIs of all three.
                if (errorMessage == null) {
                    errorMessage = (String) single.get("errorMessage");
                }
            }
        }
        // An empty list gives success, no error message and no URIs.
        HashMap resultMap = VideoSaveTask.resultMap(allSaved, errorMessage, savedUris);
        MainDispatcher.INSTANCE.execute(() -> this.callback.success(resultMap));
        return Unit.INSTANCE;
    }

    public HashMap saveOne(String sourcePath, String fileName, String targetSubDir) {
        return this.saver.saveToGallery(sourcePath, fileName, targetSubDir, this.skipExisting);
    }
}
