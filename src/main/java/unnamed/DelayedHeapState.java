/*
 * Schedules runnables by their due time in a shared heap and runs those that are due.
 */
package unnamed;

/**
 * An event loop that runs delayed tasks from its heap once they are due.
 */
public class DelayedHeapState {
    // The value shutdown() stores in the completed flag
    public static final int stateMarker = 1;
    /**
     * Byte offset of the completed field, found once when the class loads.
     */
    public static final long completedOffset;

    static {
        try {
            completedOffset = UnsafeAccess.unsafe.objectFieldOffset(DelayedHeapState.class.getDeclaredField("completed"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public volatile int completed;
    public final DelayedHeap heap = new DelayedHeap();

    /**
     * Schedules the runnable to run delayNanos from now. The handle disposes it.
     */
    public DisposableHandle schedule(long delayNanos, Runnable block) {
        long now = System.nanoTime();
        // Due time is absolute: a delay of 1000 ns scheduled at now = 5000 is due at 6000.
        DelayedRunnableTask task = new DelayedRunnableTask(now + delayNanos, block);
        task.scheduleIn(now, this.heap, this);
        return task;
    }

    /**
     * Removes and runs, earliest first, every task due at now.
     */
    public void runDue(long now) {
        while (true) {
            DelayedTask task;
            synchronized (this.heap) {
                task = this.heap.first();
                // Comparing the difference keeps the check right even when nanoTime values wrap
                // past Long.MAX_VALUE.
                if (task == null || task.nanos - now > 0) {
                    return;
                }
                // The task is taken out under the heap lock but runs after it is released, so it
                // can schedule new tasks.
                this.heap.removeAt(0);
            }
            task.run();
        }
    }

    public void shutdown() {
        this.completed = stateMarker;
    }
}
