/*
 * Delayed task whose run simply runs the wrapped block.
 */
package unnamed;

public final class DelayedRunnableTask extends DelayedTask {
    public final Runnable block;

    public DelayedRunnableTask(long nanos, Runnable block) {
        super(nanos);
        this.block = block;
    }

    @Override
    public void run() {
        this.block.run();
    }
}
