/*
 * Holds the dispatcher this scope launches on, the futures it has launched, and a flag for whether
 * it was cancelled.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * The tasks launched on one dispatcher. Once cancelled it refuses new launches.
 */
public final class TaskScope implements Scope {
    public final TaskDispatcher dispatcher;
    public final List<Future<?>> launched = new ArrayList<>();
    public boolean cancelled;

    public TaskScope(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
