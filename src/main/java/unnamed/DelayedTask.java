/*
 * Task with a due time in nanoseconds that sits in at most one DelayedHeap. scheduleIn adds it
 * while holding the task's lock and then the heap's lock, and clamps the due time against the
 * heap's recorded time. dispose takes the same two locks in the same order, removes the task and
 * stores CoroutineUtils.disposedMarker, after which scheduleIn returns 2.
 */
package unnamed;

public abstract class DelayedTask implements Runnable, Comparable, DisposableHandle {
    /**
     * Compared by difference in compareTo, which keeps ordering right across long wraparound.
     */
    public long nanos;
    public int heapIndex = -1;
    /**
     * Holds the owning heap, or CoroutineUtils.disposedMarker once disposed; setHeap reads and
     * writes it without the task's lock.
     */
    private volatile Object _heap;

    public DelayedTask(long nanos) {
        this.nanos = nanos;
    }

    public final void setHeap(DelayedHeap heap) {
        // The heap is stored only while the marker is absent; a disposed task reaches
        // Requirements.require instead.
        boolean notDisposed = this._heap != CoroutineUtils.disposedMarker;

        if (notDisposed) {
            _heap = heap;
            return;
        }
        Requirements.require("Failed requirement.");
    }

    /**
     * Adds this task to the heap. Returns 0 when scheduled, 1 when the owner has completed
     * and 2 when this task was already disposed.
     */
    public final int scheduleIn(long now, DelayedHeap threadSafeHeap, DelayedHeapState owner) {
        synchronized (this) {
            boolean isDisposed = this._heap == CoroutineUtils.disposedMarker;

            if (isDisposed) {
                return 2;
            }

            synchronized (threadSafeHeap) {
                DelayedTask firstTask = threadSafeHeap.nodes != null ? threadSafeHeap.nodes[0] : null;
                // The owner's completed flag is an int read with a volatile Unsafe load at
                // completedOffset; 1 means completed.
                boolean isOwnerCompleted = UnsafeAccess.unsafe.getIntVolatile(owner, DelayedHeapState.completedOffset) == 1;

                if (isOwnerCompleted) {
                    return 1;
                }

                // Example: slot 0 due at 100, now 150 and lastNanos 80 give actualTime 100 and
                // lastNanos 100; with lastNanos 120 instead, actualTime becomes 120 and lastNanos
                // stays 120.
                long actualTime = now;
                if (firstTask == null) {
                    threadSafeHeap.lastNanos = actualTime;
                } else {
                    long firstNanos = firstTask.nanos;
                    if (firstNanos - actualTime < 0) {
                        actualTime = firstNanos;
                    }
                    long lastNanos = threadSafeHeap.lastNanos;
                    if ((actualTime - lastNanos) > 0) {
                        threadSafeHeap.lastNanos = actualTime;
                    } else {
                        actualTime = lastNanos;
                    }
                }

                // An overdue task is raised to actualTime, e.g. nanos 90 becomes 120 in the second
                // case above.
                if ((this.nanos - actualTime) < 0) {
                    this.nanos = actualTime;
                }

                threadSafeHeap.add(this);
                return 0;
            }
        }
    }

    @Override
    public final void dispose() {
        synchronized (this) {
            Object currentHeap = this._heap;

            if (currentHeap == CoroutineUtils.disposedMarker) {
                return;
            }

            boolean isHeapNode = currentHeap instanceof DelayedHeap;
            DelayedHeap heap = null;
            if (isHeapNode) {
                heap = (DelayedHeap) currentHeap;
            }

            if (heap != null) {
                synchronized (heap) {
                    Object innerHeap = _heap;
                    if (innerHeap instanceof HeapNode) {
                        heap.removeAt(this.heapIndex);
                    }
                }
            }

            // Set even when no heap held the task, so later scheduleIn calls return 2.
            this._heap = CoroutineUtils.disposedMarker;
        }
    }

    @Override
    public final int compareTo(Object o) {
        DelayedTask delayedTask = (DelayedTask) o;
        long difference = this.nanos - delayedTask.nanos;
        return difference > 0 ? 1 : (difference < 0 ? -1 : 0);
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + this.nanos + ']';
    }
}
