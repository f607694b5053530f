/*
 * Tests the delayed-task heap. Due tasks run earliest first, disposed tasks and tasks scheduled
 * after shutdown never run, and a task's time is raised to the heap's lastNanos when it is
 * earlier.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DelayedTaskTest {
    // Far enough apart that a slow start between two schedule calls keeps their order
    private static final long STEP = 100_000_000L;

    @Test
    public void runsDueTasksEarliestFirst() {
        DelayedHeapState loop = new DelayedHeapState();
        List<Integer> ran = new ArrayList<>();
        long before = System.nanoTime();
        loop.schedule(3 * STEP, () -> ran.add(3));
        loop.schedule(1 * STEP, () -> ran.add(1));
        loop.schedule(2 * STEP, () -> ran.add(2));
        // Disposed right after scheduling, so task 4 never runs even though it shares the earliest
        // delay.
        loop.schedule(1 * STEP, () -> ran.add(4)).dispose();

        // Every delay is positive, so nothing is due yet at the start time.
        loop.runDue(before);
        assertEquals(List.of(), ran);
        loop.runDue(System.nanoTime() + 10 * STEP);
        assertEquals(List.of(1, 2, 3), ran);
        assertNull(loop.heap.first());
    }

    @Test
    public void refusesTasksAfterShutdownOrDisposal() {
        DelayedHeapState loop = new DelayedHeapState();
        DelayedRunnableTask disposed = new DelayedRunnableTask(10, () -> { });
        disposed.dispose();
        // scheduleIn returns 2 for a disposed task and, below, 1 for a task scheduled after
        // shutdown.
        assertEquals(2, disposed.scheduleIn(0, loop.heap, loop));

        loop.shutdown();
        List<Integer> ran = new ArrayList<>();
        DelayedRunnableTask late = new DelayedRunnableTask(10, () -> ran.add(1));
        assertEquals(1, late.scheduleIn(0, loop.heap, loop));
        loop.runDue(Long.MAX_VALUE);
        assertEquals(List.of(), ran);
    }

    @Test
    public void neverSchedulesBeforeLastTime() {
        DelayedHeapState loop = new DelayedHeapState();
        loop.heap.add(new DelayedRunnableTask(90, () -> { }));
        loop.heap.lastNanos = 95;
        DelayedRunnableTask task = new DelayedRunnableTask(80, () -> { });
        // With lastNanos at 95, above the task's own 80, scheduleIn returns 0 and the task's time
        // becomes 95.
        assertEquals(0, task.scheduleIn(100, loop.heap, loop));
        assertEquals(95, task.nanos);
    }
}
