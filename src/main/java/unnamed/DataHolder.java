/*
 * Keeps a string-keyed map in one file written with Java serialization, loaded once when the
 * holder is built. Each update runs on a single daemon thread: it transforms a copy of the map,
 * writes the copy to the file, and only then makes it the live data. A thread-local context
 * carries a chain of NestedUpdateGuard entries so an update started inside another update of the
 * same holder is caught. Callers always get the suspended marker and receive the new map or the
 * failure through their continuation.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A small key/value store kept in one file. Updates run one at a time on the holder's own thread.
 */
public final class DataHolder {
    // The context of the update running on the calling thread; empty outside any update
    private static final ThreadLocal<ContextValue> currentContext = ThreadLocal.withInitial(() -> CloseUtils.emptyContext);

    /**
     * The whole map is rewritten into this file on every update.
     */
    public final File file;
    /**
     * Replaced only after a successful write, so a failed update leaves the previous map.
     */
    public Map<String, Object> data;
    /**
     * One thread means updates never overlap; as a daemon it does not keep the process alive.
     */
    private final ExecutorService thread = Executors.newSingleThreadExecutor(runnable -> {
        Thread daemon = new Thread(runnable, "DataHolder");
        daemon.setDaemon(true);
        return daemon;
    });

    public DataHolder(File file) {
        this.file = file;
        // A missing file starts an empty map; the file appears on the first update.
        if (!file.exists()) {
            this.data = new HashMap<>();
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The file is trusted to hold a map of strings to objects; this cast does not check
            // the entries.
            this.data = (Map<String, Object>) in.readObject();
        } catch (IOException e) {
            // Read failures surface as unchecked errors from the constructor.
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the transform on a copy of the data, then keeps and saves the copy and resumes the
     * continuation with it, or with the failure. An update of this holder from inside one of its
     * own updates is refused.
     */
    public Object updateData(StepRunner transform, Continuation continuation) {
        // Read on the caller's thread: inside an update of any holder this holds that update's
        // guard chain.
        ContextValue callerContext = currentContext.get();
        NestedUpdateGuard parent = (NestedUpdateGuard) callerContext.get(GuardKeys.KEY);
        if (parent != null) {
            // The check runs before anything is queued, so a refused update never reaches the
            // worker thread.
            parent.checkNotNested(this);
        }
        this.thread.execute(() -> {
            Object outcome;
            // The guard is installed on the worker thread so calls made by the transform find it.
            currentContext.set(callerContext.plus(new NestedUpdateGuard(parent, this)));
            try {
                // The transform works on a copy, so a failing transform leaves data untouched.
                StorageWriter writer = new StorageWriter(new HashMap<>(this.data));
                // The null completion makes the transform finish before the write starts.
                transform.invoke(writer, null);
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(this.file))) {
                    out.writeObject(writer.values);
                }
                // Assigned after the write has completed, so data and file never disagree after a
                // success.
                this.data = writer.values;
                outcome = writer.values;
            } catch (Throwable error) {
                // Both transform and write failures reach the caller as a failed result.
                outcome = ResultKt.createFailure(error);
            } finally {
                // Removal resets the pooled thread to the empty context for the next update.
                currentContext.remove();
            }
            // Resumed outside the try, so an error thrown by the continuation is not turned into
            // this update's failure.
            continuation.resumeWith(outcome);
        });
        // The result never comes back directly, even when the update finishes quickly.
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
