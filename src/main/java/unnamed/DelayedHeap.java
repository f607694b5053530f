/*
 * Keeps delayed tasks in an array-backed binary min-heap ordered by compareTo, so the earliest
 * task sits at index zero. Each task records its own index and heap, which lets removeAt take out
 * any task in logarithmic time. Callers such as DelayedHeapState also synchronize on the heap to
 * read and remove the first task as one step.
 */
package unnamed;

import java.util.Arrays;

/**
 * Binary min-heap of delayed tasks, earliest first. Slots past the last task are null.
 */
public final class DelayedHeap implements HeapNode {
    public DelayedTask[] nodes;
    public long lastNanos;
    /**
     * Number of tasks in use; slots from size upwards are null.
     */
    private int size;

    public synchronized DelayedTask first() {
        return this.size == 0 ? null : this.nodes[0];
    }

    public synchronized void add(DelayedTask task) {
        // The array is made on the first add with 4 slots and doubles when full: 4, 8, 16.
        if (this.nodes == null) {
            this.nodes = new DelayedTask[4];
        } else if (this.size == this.nodes.length) {
            this.nodes = Arrays.copyOf(this.nodes, this.size * 2);
        }
        task.setHeap(this);
        // The new task goes into the first free slot and rises while it is earlier than its
        // parent.
        place(task, this.size++);
        siftUp(task.heapIndex);
    }

    public synchronized DelayedTask removeAt(int index) {
        DelayedTask removed = this.nodes[index];
        int last = --this.size;
        if (index != last) {
            // The last task fills the hole, then moves whichever way restores the order.
            DelayedTask moved = this.nodes[last];
            place(moved, index);
            siftUp(index);
            // Only one of the two sifts moves the task; siftDown starts from wherever siftUp left
            // it.
            siftDown(moved.heapIndex);
        }
        // Clearing the old last slot keeps the null-past-the-end rule.
        this.nodes[last] = null;
        removed.setHeap(null);
        // -1 marks a task that is no longer in any heap.
        removed.heapIndex = -1;
        return removed;
    }

    private void place(DelayedTask task, int index) {
        this.nodes[index] = task;
        task.heapIndex = index;
    }

    private void siftUp(int index) {
        while (index > 0) {
            // Parents sit at (index - 1) / 2: indexes 5 and 6 both have parent 2.
            int parent = (index - 1) / 2;
            // Ties stop the climb, so an equal task stays below the one already there.
            if (this.nodes[parent].compareTo(this.nodes[index]) <= 0) {
                return;
            }
            swap(parent, index);
            index = parent;
        }
    }

    private void siftDown(int index) {
        while (true) {
            // Children of index i sit at 2i + 1 and 2i + 2: index 1 has children 3 and 4.
            int child = 2 * index + 1;
            if (child >= this.size) {
                return;
            }
            // The earlier of the two children is the one that may move up.
            if (child + 1 < this.size && this.nodes[child + 1].compareTo(this.nodes[child]) < 0) {
                child++;
            }
            if (this.nodes[index].compareTo(this.nodes[child]) <= 0) {
                return;
            }
            swap(index, child);
            index = child;
        }
    }

    private void swap(int first, int second) {
        DelayedTask task = this.nodes[first];
        // place also updates each task's heapIndex, so indexes stay correct after the swap.
        place(this.nodes[second], first);
        place(task, second);
    }
}
