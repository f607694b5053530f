/*
 * Runs a task body on request unless its shared cancel flag is set, delivering the value or error
 * to the task context.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the body, unless cancelled first, and completes the context with its value or error. Kind
 * 1 is its only use.
 */
public final class ExecutionTask implements Runnable {
    public final AtomicBoolean cancelled;
    public final TaskContext taskContext;
    public final TaskBody body;

    public ExecutionTask(AtomicBoolean cancelled, TaskContext taskContext, TaskBody body, int kind) {
        this.cancelled = cancelled;
        this.taskContext = taskContext;
        this.body = body;
    }

    @Override
    public void run() {
        // The flag is checked once here, so a cancel after this point does not stop the body.
        if (this.cancelled.get()) {
            return;
        }
        try {
            this.taskContext.set(this.body.invoke());
        } catch (Throwable error) {
            // Any error, unchecked ones too, completes the context instead of escaping to the
            // executor.
            this.taskContext.setException(error);
        }
    }
}
